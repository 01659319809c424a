/*
 * Handles a tap on an option inside a robot message. It colours the option text as clicked, then
 * refuses in self-service mode, opens the comments screen, or sends the option back as a new
 * robot-type chat message. That message is a protobuf ChatMessage with the service header, current
 * session id and a millisecond timestamp as sequence id. It is wrapped in an MqttMessage marked as
 * sent and handed to the service manager.
 */
package com.lanveria.customer.service.main;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.activity.BaseActivity;
import com.lanveria.customer.service.client.mqttv3.MqttMessage;
import com.lanveria.customer.service.domain.BoyimProto;

class RobotMessageClickListener implements View.OnClickListener {
    final  ChatAdapter adapter;
    final  TextView textView;
    final  int msgType;
    final  MqttMessage message;
    final  int viewIndex;
    final  int actionType;
    final  String text;
    final  String textBody;
    RobotMessageClickListener(ChatAdapter adapter,TextView textView,int msgType,MqttMessage message,int viewIndex,int actionType,String text,String textBody){
        this.adapter = adapter;
        this.textView = textView;
        this.msgType = msgType;
        this.message = message;
        this.viewIndex = viewIndex;
        this.actionType = actionType;
        this.text = text;
        this.textBody = textBody;
    }
    @Override
    public void onClick(View v) {
        textView.setTextColor(adapter.hostActivity.getResources().getColor(R.color.lanveria_kefu_robot_msg_clicked));
        // The text colour has already changed even when the click is refused here.
        if (adapter.serviceManager.isSelfServiceMode()) { //自助模式且没接通人工
            ToastUtils.showToast(adapter.activity, adapter.activity.getString(R.string.lanveria_kefy_self_service_not_available), Toast.LENGTH_SHORT);
            return;
        }
        // Only type 11 marks the original message acked; the clicked view index is recorded in
        // every case that passes self-service mode.
        if(msgType == 11 ) {
            message.setAcked(true);
        }
        message.setViewIndexs(viewIndex);
        if(actionType == 21) {//评价机器人
            ((BaseActivity)adapter.hostActivity).openComments();
            return;
        }
        BoyimProto.ChatMessage.Builder builder = BoyimProto.ChatMessage.newBuilder();
        // The wire type is the ROBOT ordinal plus one, sent as a string; text goes on the wire,
        // while textBody becomes the local display body.
        BoyimProto.ChatMessage chatMessage = builder.setHeader(adapter.serviceManager.getHeader()).
                setSessionId(SessionManager.getInstance(adapter.hostActivity).getSession().getSessionId()).
                setSeqId(System.currentTimeMillis()).
                setType((MqttMessage.Type.ROBOT.ordinal() + 1) + "").
                setMsg(text).
                build();
            /*构造消息*/
        MqttMessage message_ = new MqttMessage(chatMessage.toByteArray());
        message_.setTextMessageBody(textBody);
            /*设置消息类型*/
        message_.setType(MqttMessage.Type.ROBOT);
            /*设置消息时间*/
        message_.setMsgTime(System.currentTimeMillis());
        message_.direct = MqttMessage.Direct.SEND;
        adapter.serviceManager.sendMessage(adapter.hostActivity, adapter.receiverId, adapter.sessionKey, message_, null);
    }
}
