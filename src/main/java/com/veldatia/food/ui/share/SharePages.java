/*
 * Response model with a success flag, a pop-up visibility flag and three share texts keyed by
 * platform.
 */
package com.veldatia.food.ui.share;

import com.veldatia.food.model.BaseModelInfo;

/**
 * 分享配置 (bingo /api/v1/share_configs)：是否弹出分享框，以及各平台的分享文字
 */
public class SharePages extends BaseModelInfo {
    public boolean  success;
    public DataBean data;

    public static class DataBean {
        public SharePopUpBean share_pop_up;
        public ShareTextBean  share_text;

        public static class SharePopUpBean {
            public boolean visible;
        }

        public static class ShareTextBean {
            public String weibo;
            public String boohee;
            public String weixin;
        }
    }
}
