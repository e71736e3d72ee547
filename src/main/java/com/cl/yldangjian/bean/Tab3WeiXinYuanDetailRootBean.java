/*
 * Models the reply for a single detail record as a StatusBean subclass holding one
 * Tab3WeiXinYuanDetailBean. The record nests two other types: its status reuses
 * Tab3WeiXinYuanRootBean.Tab3WeiXinYuanStatusBean, and its helper is a
 * Tab3WeiXinYuanDetailHelperBean, which in turn nests MainSub1RootBean.MainSub1PartyBean. Because
 * the status type is shared with the list reply, changing it affects both.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

import java.util.List;

public class Tab3WeiXinYuanDetailRootBean extends StatusBean{

    private Tab3WeiXinYuanDetailBean data;

    public Tab3WeiXinYuanDetailBean getData() {
        return data;
    }

    /**
     * Unlike the list item, this record carries the whole helper object plus image, address and
     * date strings. Fields that were never set stay null, or false and 0 for the primitives.
     */
    public static class Tab3WeiXinYuanDetailBean extends BaseBean{

        private String id;
        private boolean isNewRecord;
        private String createDate;
        private String code;
        private String name;
        private String pic;
        private String sex;
        private String address;
        private String wishDetailed;
        private String publishDate;
        private String helperPhone;
        private String claimDate;
        private String title;
        private String introduce;
        /**
         * isButton is a plain int with no interpretation here, so any meaning given to its values
         * belongs to the caller.
         */
        private int isButton;
        private String age;
        /**
         * This is the same status type used by Tab3WeiXinYuanListBean, so a status read from the
         * list and one read from the detail can be handled by the same code.
         */
        private Tab3WeiXinYuanRootBean.Tab3WeiXinYuanStatusBean status;
        private String finishDate;
        private String finishSituation;
        /**
         * Despite the Id suffix, this field holds a nested Tab3WeiXinYuanDetailHelperBean rather
         * than a string id.
         */
        private Tab3WeiXinYuanDetailHelperBean helperId;
        /**
         * This returns the stored list itself, so callers must treat null as the case where no
         * images were set.
         */
        private List<String> imgs;

        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getSex() {
            return sex;
        }

        public String getAddress() {
            return address;
        }

        public String getWishDetailed() {
            return wishDetailed;
        }

        public String getPublishDate() {
            return publishDate;
        }

        public String getHelperPhone() {
            return helperPhone;
        }

        public String getClaimDate() {
            return claimDate;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getIsButton() {
            return isButton;
        }

        public String getAge() {
            return age;
        }

        public String getFinishDate() {
            return finishDate;
        }

        public String getFinishSituation() {
            return finishSituation;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public Tab3WeiXinYuanDetailHelperBean getHelperId() {
            return helperId;
        }

        public Tab3WeiXinYuanRootBean.Tab3WeiXinYuanStatusBean getStatus() {
            return status;
        }
    }

    /**
     * Holds the helper's picture, name, an int studyTime and a nested
     * MainSub1RootBean.MainSub1PartyBean. Here studyTime is an int, whereas
     * Tab4DangYuanGuanLiDetailBean keeps a field of the same name as a String.
     */
    public static class Tab3WeiXinYuanDetailHelperBean extends BaseBean {

        /**
         * This flag is spelled isNewRecords, matching its getter, while the other beans in these
         * files use isNewRecord. Anything that relies on field names must use this exact spelling.
         */
        private boolean isNewRecords;
        private String pic;
        private String name;
        private int studyTime;
        private MainSub1RootBean.MainSub1PartyBean partyId;

        public boolean isNewRecords() {
            return isNewRecords;
        }

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }

        public int getStudyTime() {
            return studyTime;
        }

        public MainSub1RootBean.MainSub1PartyBean getPartyId() {
            return partyId;
        }

    }
}
