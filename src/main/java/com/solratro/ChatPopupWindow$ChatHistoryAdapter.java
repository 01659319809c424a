/*
 * Adapts the popup's chat history list into rows, one per entry in the shared historyData list of
 * maps with "username" and "content" keys. getView recycles rows through a HistoryViewHolder and
 * builds each row's text as coloured HTML from the entry. It reads the voice-segment map of the
 * owning RoomActivity to show voice durations. Voice entries are marked by a "voice" prefix on the
 * name. highlightIndex and animFrame are public so outside code can choose which row shows the
 * speaker animation and which of the three frames it shows.
 */
package com.solratro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.common.LanveriaApp;
import com.lanveria.common.utils.ArrayUtils;
import com.dorraro.RoomActivity;
import com.dorraro.voice.VoiceSegment;

import java.util.Map;

public class ChatPopupWindow$ChatHistoryAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return popupWindow.historyData.size();
    }

    @Override
    public Object getItem(int position) {
        return popupWindow.historyData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View element;
        VoiceSegment voice;

        HistoryViewHolder holder;
        String html;
        // Reset on every call so that a plain text row never keeps the voice key of a row drawn
        // before it.
        pendingVoiceKey = "";
        String name = (String)((Map)popupWindow.historyData.get(position)).get("username");
        String content = (String)((Map)popupWindow.historyData.get(position)).get("content");
        // voice entries carry a "voice" prefix on the user name and the voice key as content
        if (name != null && name.startsWith("voice")) {
            // Drops exactly the five prefix characters, so "voiceTom" becomes "Tom" and the row's
            // content becomes the lookup key rather than displayed text.
            name = name.substring(5, name.length());
            pendingVoiceKey = content;
        }

        if (convertView == null) {
            holder = new HistoryViewHolder(this);
            element = LayoutInflater.from(popupWindow.getContext()).inflate(R.layout.room_chat_history_onelist, null);
            holder.content =  (TextView)element.findViewById(R.id.txt_chat_history);
            holder.voiceContainer =  (RelativeLayout)element.findViewById(R.id.room_chat_container);
            holder.voiceIcon = (ImageView)element.findViewById(R.id.room_chat_tool);
            holder.speakerFrameView = (ImageView)element.findViewById(R.id.player_in_speak);
            // Keeps the layout's default speaker drawable in the view's tag so it can be restored
            // when a recycled row is no longer highlighted.
            holder.speakerFrameView.setTag(holder.speakerFrameView.getDrawable());
            holder.durationText = (TextView)element.findViewById(R.id.txt_user_in_speak_size);
            element.setTag(holder);
        } else {
            element = convertView;
            holder = (HistoryViewHolder)convertView.getTag();
        }
        if (ArrayUtils.isEmpty(pendingVoiceKey)) {
            holder.voiceContainer.setVisibility(View.GONE);
        } else {
            holder.voiceContainer.setVisibility(View.VISIBLE);
            // The content key is looked up in the activity's seat map, and that value is read as
            // the voice segment whose duration is shown.
            voice = (VoiceSegment)(((RoomActivity)popupWindow.context).getSeatMap()).get(pendingVoiceKey);
            // Shows the duration followed by two apostrophes, so a duration of 5 reads 5''.
            holder.durationText.setText((new StringBuilder(String.valueOf(voice.getDuration()))).append("''").toString());
        }

        // Only the highlighted row animates. With animFrame 7 the modulo picks frame 7 % 3 = 1,
        // the second bitmap, and the other rows get their saved default drawable back.
        if (highlightIndex == position) {
            holder.speakerFrameView.setImageBitmap(speakerFrames[animFrame % 3]);
        } else {
            holder.speakerFrameView.setImageDrawable((Drawable)holder.speakerFrameView.getTag());
        }

        if (name != null && !"".equals(name)) {
            // Plain rows show the name and the content in white. Voice rows show only the name,
            // because their content is the lookup key and not a message.
            if (!content.contains("#lanveria#")) {
                if (ArrayUtils.isEmpty(pendingVoiceKey)) {
                    // Name and content are passed through htmlEncode before Html.fromHtml, so
                    // markup typed into a message shows as literal text.
                    html = (new StringBuilder("<font color=\"#ffffff\">")).append(TextUtils.htmlEncode(name)).append("</font>")
                                .append("<font color=\"#ffffff\">").append(TextUtils.htmlEncode((String)((Map)popupWindow.historyData.get(position)).get("content"))).append("</font>").toString();
                } else {
                    html = (new StringBuilder("<font color=\"#ffffff\">")).append(TextUtils.htmlEncode(name)).append("</font>").toString();
                }
            } else {
                // Text up to the first "#lanveria#" is kept and the vip label is appended.
                // "hi#lanveria#x" shows as "hi" followed by the label.
                String temp = TextUtils.htmlEncode(((String)((Map)popupWindow.historyData.get(position)).get("content")).split("#lanveria#")[0]);
                String vip = LanveriaApp.getInstance().getString(R.string.room_chat_vip);
                html = (new StringBuilder("<font color=\"#F4CD32\">")).append(TextUtils.htmlEncode(name)).append("</font>")
                            .append("<font color=\"#7CADCE\">").append(temp).append("</font>")
                            .append("<font color=\"#00BFFF\">").append(vip).append("</font>").toString();
            }
        } else  {

            // Entries with no name, such as the "no history" placeholder, show only their content
            // in orange.
            html = (new StringBuilder("<font color=\"#cc6611\">")).append(TextUtils.htmlEncode((String)((Map)popupWindow.historyData.get(position)).get("content"))).append("</font>").toString();
        }
        holder.content.setText(Html.fromHtml(html));
        return element;
    }


    /**
     * The voice key of the most recently rendered row, or empty when that row was not a voice
     * entry.
     */
    public String pendingVoiceKey;
    /**
     * Position of the row drawing the speaker animation. The constructor sets -1 so that no row
     * matches.
     */
    public int highlightIndex;
    public long lastTickTime;
    private Bitmap speakerFrame1;
    private Bitmap speakerFrame2;
    private Bitmap speakerFrame3;
    /**
     * The three frame bitmaps in playback order, indexed by animFrame % 3.
     */
    private Bitmap speakerFrames[];
    public int animFrame;
    final ChatPopupWindow popupWindow;
    Context ctx;

    public ChatPopupWindow$ChatHistoryAdapter(ChatPopupWindow window, Context ctx) {
        popupWindow = window;
        this.ctx = ctx;
        pendingVoiceKey = "";
        highlightIndex = -1;
        // Start time taken from uptimeMillis at construction. Nothing in this class reads it
        // again.
        lastTickTime = SystemClock.uptimeMillis();
        // The animation frames are decoded once here, so getView never decodes bitmaps per row.
        speakerFrame1 = BitmapFactory.decodeResource(LanveriaApp.getInstance().getResources(), R.drawable.ani_one);
        speakerFrame2 = BitmapFactory.decodeResource(LanveriaApp.getInstance().getResources(), R.drawable.ani_two);
        speakerFrame3 = BitmapFactory.decodeResource(LanveriaApp.getInstance().getResources(), R.drawable.ani_three);
        speakerFrames = (new Bitmap[] {
            speakerFrame1, speakerFrame2, speakerFrame3
        });
        animFrame = 0;
    }
}
