/*
 * Models the detail reply for one person as a StatusBean subclass holding a
 * Tab4DangYuanGuanLiDetailBean. Several of its fields are Tab4DangYuanGuanLiSubBean id/name pairs
 * rather than plain strings, and partyId nests MainSub1RootBean.MainSub1PartyBean. A caller shows
 * the name of such a pair through getXxx().getName(), so each step needs a null check when the
 * nested object was not set.
 */
package com.cl.yldangjian.bean;

import com.daldavex.android.omeng.merchant.library.bean.BaseBean;
import com.daldavex.android.omeng.merchant.library.bean.StatusBean;

public class Tab4DangYuanGuanLiDetailRootBean extends StatusBean {

    private Tab4DangYuanGuanLiDetailBean data;
    public Tab4DangYuanGuanLiDetailBean getData() {
        return data;
    }


    /**
     * studyTime is a String here, while Tab4DangYuanGuanLiListBean keeps it as an int, so code
     * moving a value from the list to the detail view must convert between the two.
     */
    public static class Tab4DangYuanGuanLiDetailBean extends BaseBean {

        private String id;
        private boolean isNewRecord;
        private String icon;
        /**
         * icon and iconId are two separate strings, each returned as is. Nothing here ties one to
         * the other.
         */
        private String iconId;
        private String name;
        private MainSub1RootBean.MainSub1PartyBean partyId;
        private Tab4DangYuanGuanLiSubBean eduLevel;// # 字典 文化程度
        private String flowDirection;// # 流动去向
        private Tab4DangYuanGuanLiSubBean isFlow;// # 字典 是否流动
        private String birthday;// # 出生年月
        private String joinTime;// # 入党时间
        private String studyTime;// # 在党时间
        private String phone;// # 联系电话
        private Tab4DangYuanGuanLiSubBean isLoseTouch;// # 字典 是否失联
        private Tab4DangYuanGuanLiSubBean sex;// # 字典 性别
        private Tab4DangYuanGuanLiSubBean nation;// # 字典 名族
        private Tab4DangYuanGuanLiSubBean type;// # 字典 党员类型
        public String getId() {
            return id;
        }

        public boolean isNewRecord() {
            return isNewRecord;
        }

        public String getName() {
            return name;
        }

        public String getFlowDirection() {
            return flowDirection;
        }

        public Tab4DangYuanGuanLiSubBean getSex() {
            return sex;
        }

        public Tab4DangYuanGuanLiSubBean getNation() {
            return nation;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getJoinTime() {
            return joinTime;
        }

        public String getPhone() {
            return phone;
        }

        public MainSub1RootBean.MainSub1PartyBean getPartyId() {
            return partyId;
        }

        public String getStudyTime() {
            return studyTime;
        }

        public String getIcon() {
            return icon;
        }

        public String getIconId() {
            return iconId;
        }

        public Tab4DangYuanGuanLiSubBean getEduLevel() {
            return eduLevel;
        }

        public Tab4DangYuanGuanLiSubBean getIsFlow() {
            return isFlow;
        }

        public Tab4DangYuanGuanLiSubBean getIsLoseTouch() {
            return isLoseTouch;
        }

        public Tab4DangYuanGuanLiSubBean getType() {
            return type;
        }
    }
    /**
     * This is a generic id/name pair shared by eduLevel, isFlow, isLoseTouch, sex, nation and
     * type. If a field is added to it, that field appears on all six at once.
     */
    public static class Tab4DangYuanGuanLiSubBean extends BaseBean {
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
    }
}
