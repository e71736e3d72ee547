/*
 * Models a paged list of people as a StatusBean subclass: data holds pageNo, pageSize, count and a
 * list of Tab4DangYuanGuanLiListBean rows. Each row nests a MainSub1RootBean.MainSub1PartyBean,
 * and fuller per-person data lives in Tab4DangYuanGuanLiDetailRootBean.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Tab4DangYuanGuanLiRootBean extends StatusBean {
    private Tab4DangYuanGuanLiBean data;

    public Tab4DangYuanGuanLiBean getData() {
        return data;
    }


    public static class Tab4DangYuanGuanLiBean extends BaseBean{
        private int pageNo;
        private int pageSize;
        private int count;
        private List<Tab4DangYuanGuanLiListBean> list;
        public int getPageNo() {
            return pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getCount() {
            return count;
        }

        /**
         * As in the sibling paged beans, this uses count only. A count of 0 is passed through to
         * PageUtil unchanged.
         */
        public int getTotalPage(){
            return PageUtil.getTotalPage(count);
        }

        public List<Tab4DangYuanGuanLiListBean> getList() {
            return list;
        }

    }

    public static class Tab4DangYuanGuanLiListBean extends BaseBean {

        private String id;
        private boolean isNewRecord;
        private String icon;
        private String name;
        private MainSub1RootBean.MainSub1PartyBean partyId;
        /**
         * This is an int that defaults to 0 when unset, unlike the String field of the same name
         * in the detail bean.
         */
        private int studyTime;

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getName() {
            return name;
        }

        public int getStudyTime() {
            return studyTime;
        }

        public String getIcon() {
            return icon;
        }

        public MainSub1RootBean.MainSub1PartyBean getPartyId() {
            return partyId;
        }
    }
}
