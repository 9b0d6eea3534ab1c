/*
 * RecyclerView adapter that shows one row per MsgListData. Each row gets a fixed motion-detection
 * image in two image views, the message id in the device-name view, and a PIR notification detail
 * when the type is 1. The time is the item's UTC seconds shifted by its zone offset and formatted
 * by TimeUtils.
 */
package lg.cam.liaowang.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lg.cam.liaowang.R;
import lg.cam.liaowang.datamodle.MsgListData;
import lg.cam.liaowang.datamodle.TimeUtils;

public class MessageAdapter extends RecyclerView.Adapter {
    /**
     * getItemCount and onBindViewHolder read this list directly, so it must not be null.
     */
    public List<MsgListData> messageBeanList;

    public MessageAdapter(List<MsgListData> messageBeanList) {
        this.messageBeanList = messageBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_message_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
        MsgListData messageBean = messageBeanList.get(position);
        messageViewHolder.msg_icon.setImageResource(R.mipmap.move_find);
        messageViewHolder.msg_picture_url.setImageResource(R.mipmap.move_find);
        messageViewHolder.msg_devicename.setText(messageBean.getMsgId());
        // Only type 1 sets the detail text; other types do not write to it.
        if(messageBean.getMsgType() == 1){
            messageViewHolder.msg_detail.setText(R.string.event_notification_pir);
        }
        // The zone offset is in minutes and is turned into seconds before it is added, e.g. utcS
        // 1000 with zoneMin 480 gives 1000 + 28800 = 29800.
        messageViewHolder.msg_time.setText(TimeUtils.UtcS2UtcString(messageBean.getUtcS()+ 60*messageBean.getZoneMin() ));
    }

    @Override
    public int getItemCount() {
        return messageBeanList.size();
    }

    /**
     * Holds the five views of a row, looked up once when the row is inflated.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public ImageView msg_icon;
        public TextView msg_devicename;
        public TextView msg_detail;
        public ImageView msg_picture_url;
        public TextView msg_time;

        public MessageViewHolder(View itemView) {
            super(itemView);
            msg_icon = itemView.findViewById(R.id.msg_icon);
            msg_devicename = itemView.findViewById(R.id.msg_devicename);
            msg_detail = itemView.findViewById(R.id.msg_detail);
            msg_picture_url = itemView.findViewById(R.id.msg_picture_url);
            msg_time = itemView.findViewById(R.id.tv_time);

        }
    }
}
