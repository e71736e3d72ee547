/*
 * Models the reply for one page of points-exchange records. The root carries the status fields it
 * inherits from StatusBean plus a data object. That object holds the paging counters and a list of
 * entries, each describing one exchanged commodity. Callers read getData() and then getList() for
 * the rows, and compare getPageNo() with getTotalPage() to decide whether another page can be
 * requested. Nothing in these classes assigns the reply fields, so until they are filled from
 * outside they hold Java defaults: null for references, 0 for ints and false for booleans.
 */
package com.cl.yldangjian.bean;

import com.cl.yldangjian.util.PageUtil;
import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Tab2JiFenDuiHuan1RootBean extends StatusBean {

    /**
     * data : {"pageNo":1,"pageSize":10,"count":0,"list":[{"isNewRecord":true,"id":"string","commodityNum":0,"pic":"string","integralNum":0,"name":"string","exchangeTime":"string","isReceive":"string"}]}
     */

    private Tab2JiFenDuiHuan1Bean data;

    public Tab2JiFenDuiHuan1Bean getData() {
        return data;
    }

    /**
     * Paging wrapper for the exchange list. getList() returns the field as it stands, so it is
     * null when the reply had no list, and callers must check it before iterating.
     */
    public static class Tab2JiFenDuiHuan1Bean extends BaseBean {
        /**
         * pageNo : 1
         * pageSize : 10
         * count : 0
         * list : [{"isNewRecord":true,"id":"string","commodityNum":0,"pic":"string","integralNum":0,"name":"string","exchangeTime":"string","isReceive":"string"}]
         */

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
         * Derived from count alone, because the pageSize read from the reply is not passed in. The
         * result therefore depends only on how PageUtil splits count.
         */
        public int getTotalPage() {
            return PageUtil.getTotalPage(count);
        }

        private int pageNo;
        private int pageSize;
        private int count;
        private List<Tab2JiFenDuiHuan1ListBean> list;

        public List<Tab2JiFenDuiHuan1ListBean> getList() {
            return list;
        }
    }

    public static class Tab2JiFenDuiHuan1ListBean extends BaseBean {
        /**
         * isNewRecord : true
         * id : string
         * commodityNum : 0
         * pic : string
         * integralNum : 0
         * name : string
         * exchangeTime : string
         * isReceive : string
         */

        private String exchangeDate;
        private String receiveDate;
        private String exchangeExceedTime;
        private String receiveExceedTime;

        public String getExchangeDate() {
            return exchangeDate;
        }

        /**
         * The four date fields are the only ones in this entry with setters, so callers can fill
         * or overwrite them after parsing; every other field is read-only.
         */
        public void setExchangeDate(String exchangeDate) {
            this.exchangeDate = exchangeDate;
        }

        public String getReceiveDate() {
            return receiveDate;
        }

        public void setReceiveDate(String receiveDate) {
            this.receiveDate = receiveDate;
        }

        public String getExchangeExceedTime() {
            return exchangeExceedTime;
        }

        public void setExchangeExceedTime(String exchangeExceedTime) {
            this.exchangeExceedTime = exchangeExceedTime;
        }

        public String getReceiveExceedTime() {
            return receiveExceedTime;
        }

        public void setReceiveExceedTime(String receiveExceedTime) {
            this.receiveExceedTime = receiveExceedTime;
        }

        private boolean isNewRecord;
        private String id;
        /**
         * commodityNum and integralNum are ints, so an absent value reads as 0 rather than null.
         */
        private int commodityNum;
        private String pic;
        private int integralNum;
        private String name;
        private String exchangeTime;
        /**
         * isReceive is kept as text, not a boolean, so callers compare its string value instead of
         * testing a flag; it is null when the reply omits it.
         */
        private String isReceive;

        public String getId() {
            return id;
        }

        public int getCommodityNum() {
            return commodityNum;
        }

        public String getPic() {
            return pic;
        }

        public int getIntegralNum() {
            return integralNum;
        }

        public String getName() {
            return name;
        }

        public String getExchangeTime() {
            return exchangeTime;
        }

        public String getIsReceive() {
            return isReceive;
        }
    }
}
