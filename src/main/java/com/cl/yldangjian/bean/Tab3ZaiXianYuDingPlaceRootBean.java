package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

/**
 * 预订场地分页列表
 */
public class Tab3ZaiXianYuDingPlaceRootBean extends StatusBean {

    private Tab3ZaiXianYuDingPlaceBean data;

    public Tab3ZaiXianYuDingPlaceBean getData() {
        return data;
    }

    public static class Tab3ZaiXianYuDingPlaceBean extends BaseBean {

        private int count;
        private List<Tab3ZaiXianYuDingPlaceListBean> list;

        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<Tab3ZaiXianYuDingPlaceListBean> getList() {
            return list;
        }
    }

    public static class Tab3ZaiXianYuDingPlaceListBean extends BaseBean {

        private String id;
        private String name;
        private String linkman;
        private String linkphone;
        private String placeArea;
        private String servePeople;
        private List<String> fids;//场地图片
        private boolean isCheck;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLinkman() {
            return linkman;
        }

        public String getLinkphone() {
            return linkphone;
        }

        public String getPlaceArea() {
            return placeArea;
        }

        public String getServePeople() {
            return servePeople;
        }

        public List<String> getFids() {
            return fids;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }
}
