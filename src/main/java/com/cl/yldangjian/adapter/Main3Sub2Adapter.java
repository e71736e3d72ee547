/*
 * Binds each video row's text fields and list-mode video player, and counts a play when the user
 * starts a video. The player library keeps a single static user-action callback, so each bind
 * replaces it with a new MyUserActionStandard. That callback looks the video up in mData by URL
 * rather than by the row it was created for. When a match is found it bumps the play count in
 * memory and tells the registered OnItemVideoStartPlayListener. Nothing is counted until
 * setListener has been called.
 */
package com.cl.yldangjian.adapter;

import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cl.yldangjian.R;
import com.cl.yldangjian.bean.Main3Sub2RootBean;
import com.daldavex.android.omeng.merchant.library.util.GlideUtils;

import java.util.List;

public class Main3Sub2Adapter extends BaseQuickAdapter<Main3Sub2RootBean.Main3Sub2ListBean, BaseViewHolder> {

    public Main3Sub2Adapter(List<Main3Sub2RootBean.Main3Sub2ListBean> data) {
        super(R.layout.main_3_sub_2_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Main3Sub2RootBean.Main3Sub2ListBean item) {
        helper.setText(R.id.title_text_view, item.getName());
        helper.setText(R.id.duration_text_view, String.valueOf(item.getPlayNum()));
        helper.setText(R.id.city_text_view, item.getPartyName());
        helper.setText(R.id.time_text_view, item.getCreateDate());
        helper.setText(R.id.see_text_view, String.valueOf(item.getPlayNum()));
        helper.setText(R.id.zan_text_view, item.getPipNum());
        JZVideoPlayerStandard player = helper.getView(R.id.videoPlayer);
        // List-window mode lets the player behave as an inline row player; the title is left empty
        // because the row's own text view shows the name.
        player.setUp(item.getFilePath(), JZVideoPlayer.SCREEN_WINDOW_LIST, "");
        // Gives the player its row index, updated on each bind, since recycled holders move
        // between rows.
        player.positionInList = helper.getAdapterPosition();
        // This setter is static, so only the most recently bound row's callback is active; onEvent
        // works regardless because it searches every item by URL.
        JZVideoPlayer.setJzUserAction(new MyUserActionStandard(item.getId()));
        GlideUtils.loadImageView(mContext, item.getIcon(), R.drawable.glide_place_holder_c8, player.thumbImageView);
        // Zan taps go to the adapter's child-click listener, which the owning screen registers.
        helper.addOnClickListener(R.id.zan_text_view);
    }

    private OnItemVideoStartPlayListener mListener;

    /**
     * Until a listener is set, onEvent ignores every event, including the play-count increment.
     */
    public void setListener(OnItemVideoStartPlayListener listener) {
        mListener = listener;
    }

    public interface OnItemVideoStartPlayListener {
        void onItemVideoStartPlay(String videoId);
    }

    private class MyUserActionStandard implements JZUserActionStandard {

        private String videoId;

        private MyUserActionStandard(String videoId) {
            this.videoId = videoId;
        }


        @Override
        public void onEvent(int type, Object url, int screen, Object... objects) {
            // Event type 0: playback started from the start icon; count the play for the matching video
            if (type == 0 && mListener != null) {
                // Only the first item whose file path equals the URL is updated; the new count
                // shows when that row is next bound, because no notify call is made.
                for (Main3Sub2RootBean.Main3Sub2ListBean item : mData) {
                    if (item.getFilePath().equals(url)) {
                        item.setPlayNum(item.getPlayNum() + 1);
                        mListener.onItemVideoStartPlay(item.getId());
                        return;
                    }
                }
            }
        }
    }
}
