/*
 * Models one page of live-stream listings. The root wraps data, and data holds pageNo, pageSize,
 * count and the list. Each entry describes one stream: a nested Tab2ZhiBoLiverBean for its host,
 * play and pip counters, an icon, a push address and three pull addresses named for HTTP, HLS and
 * RTMP. It also holds a party object whose type is a nested class of MainSub1RootBean. Callers
 * read getData(), iterate getList() after a null check, and page with getPageNo() against
 * getTotalPage().
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Tab2ZhiBoRootBean extends StatusBean {

    /**
     * Null until the reply supplies it, so callers of getData() must check it before reading the
     * page.
     */
    private Tab2ZhiBoBean data;

    public Tab2ZhiBoBean getData() {
        return data;
    }

    public static class Tab2ZhiBoBean extends BaseBean {
        /**
         * pageNo : 1
         * pageSize : 20
         * count : 5
         * list : [{"id":"string","isNewRecord":true,"createDate":"2019-06-08 09:49:56","updateDate":"2019-06-08 09:49:56","remarks":"string","name":"string","liver":{"admin":true,"id":"string","isNewRecord":true,"name":"string"},"playNum":0,"pipNum":"string","icon":"string","isPip":"string","pushStream":"string","httpPullStream":"string","hlsPullStream":"string","rtmpPullStream":"string","status":"string","cid":"string","live":true,"partyId":{"code":"string","id":"string","isNewRecord":true,"partyName":"string"}}]
         */

        private int pageNo;
        private int pageSize;
        private int count;
        private List<Tab2ZhiBoListBean> list;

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
         * Computed from count alone; the pageSize of 20 shown in the sample is not passed, so only
         * PageUtil's own split of count decides the total.
         */
        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        public List<Tab2ZhiBoListBean> getList() {
            return list;
        }
    }

    /**
     * One stream in the listing. Most fields are read-only; pipNum and isPip are the exceptions.
     */
    public static class Tab2ZhiBoListBean extends BaseBean {
        /**
         * id : string
         * isNewRecord : true
         * createDate : 2019-06-08 09:49:56
         * updateDate : 2019-06-08 09:49:56
         * remarks : string
         * name : string
         * liver : {"admin":true,"id":"string","isNewRecord":true,"name":"string"}
         * playNum : 0
         * pipNum : string
         * icon : string
         * isPip : string
         * pushStream : string
         * httpPullStream : string
         * hlsPullStream : string
         * rtmpPullStream : string
         * status : string
         * cid : string
         * live : true
         * partyId : {"code":"string","id":"string","isNewRecord":true,"partyName":"string"}
         */

        private String id;
        private boolean isNewRecord;
        private String createDate;
        private String updateDate;
        private String name;
        /**
         * Nested host object. It is null when the reply has no liver, so callers must check it
         * before calling getName() or isAdmin().
         */
        private Tab2ZhiBoLiverBean liver;
        /**
         * playNum is an int, so an absent count reads as 0, whereas pipNum is kept as a String and
         * reads null.
         */
        private int playNum;
        private String pipNum;
        private String icon;
        /**
         * isPip is text, while live below is a real boolean. Callers test live directly but
         * compare isPip by its string value.
         */
        private String isPip;
        private String pushStream;
        /**
         * Three pull addresses are kept side by side, and the caller chooses which protocol to
         * play. Any of them is null if the reply leaves it out.
         */
        private String httpPullStream;
        private String hlsPullStream;
        private String rtmpPullStream;
        private  String status;
        private String cid;
        private boolean live;
        /**
         * Holds a whole party object rather than an id string. It is typed with a nested class of
         * MainSub1RootBean.
         */
        private MainSub1RootBean.MainSub1PartyBean partyId;

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getName() {
            return name;
        }

        public Tab2ZhiBoLiverBean getLiver() {
            return liver;
        }

        public int getPlayNum() {
            return playNum;
        }

        public String getPipNum() {
            return pipNum;
        }

        /**
         * pipNum and isPip are the only fields of an entry with setters, so a caller can update
         * them in place without refetching the list.
         */
        public void setPipNum(String pipNum) {
            this.pipNum = pipNum;
        }

        public String getIcon() {
            return icon;
        }

        public String getIsPip() {
            return isPip;
        }

        public void setIsPip(String isPip) {
            this.isPip = isPip;
        }

        public String getPushStream() {
            return pushStream;
        }

        public String getHttpPullStream() {
            return httpPullStream;
        }

        public String getHlsPullStream() {
            return hlsPullStream;
        }

        public String getRtmpPullStream() {
            return rtmpPullStream;
        }

        public String getStatus() {
            return status;
        }

        public String getCid() {
            return cid;
        }

        public boolean isLive() {
            return live;
        }

        public MainSub1RootBean.MainSub1PartyBean getPartyId() {
            return partyId;
        }
    }

    /**
     * Host of a stream. admin and isNewRecord read false and id and name read null when the reply
     * omits them.
     */
    public static class Tab2ZhiBoLiverBean extends BaseBean {
        /**
         * admin : true
         * id : string
         * isNewRecord : true
         * name : string
         */

        private boolean admin;
        private String id;
        private boolean isNewRecord;
        private String name;

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getName() {
            return name;
        }

        public boolean isAdmin() {
            return admin;
        }
    }
}
