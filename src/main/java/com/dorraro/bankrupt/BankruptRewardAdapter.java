/*
 * Shows bankruptcy reward entries as list rows, binding each entry's image, HTML description and
 * action button, and applies a reward's outcome once it is granted. getView builds or reuses a row
 * through a holder and loads the image through PreferenceUtils with imageCallback. It tags the
 * button with the item, the list and the position before attaching a ClaimClickListener. The
 * claimed and hasFreeReward fields are shared state: getView sets hasFreeReward when it renders a
 * type-1 item, applyReward sets claimed, and showRewardPopup reads both, together with the
 * player's money, to pick a prompt.
 */
package com.dorraro.bankrupt;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.utils.ImageLoadListener;
import com.lanveria.common.utils.PreferenceUtils;
import com.lanveria.ddh.measure.baipin.R;
import com.lanveria.entity.market.sina.MarketManager;
import com.lanveria.message.BankruptConfig;
import com.lanveria.message.MessageManager2;
import com.solratro.PromptPopupWindow;
import com.dorraro.RoomActivity;

import java.util.ArrayList;
import java.util.List;

public class BankruptRewardAdapter extends BaseAdapter{

	LanveriaActivity activity;

	private List rewards;

	RewardHelper rewardHelper;

	private ButtonTouchEffect touchListener;

	/**
	 * Becomes true once any type-1 row has been rendered and is never cleared in this class;
	 * showRewardPopup reads it.
	 */
	private boolean hasFreeReward = false;

	MarketManager marketManager;
	
	/**
	 * Popup kinds for showRewardPopup; each one maps to its own popup id and claim callback.
	 */
	private static final int REWARD_TYPE_SINGLE  = 0x01;
	private static final int REWARD_TYPE_MULTI   = 0x02;
	private static final int REWARD_TYPE_BONUS   = 0x03;
	private static final int REWARD_TYPE_SPECIAL = 0x04;
	
	
	public BankruptRewardAdapter(LanveriaActivity activity,List rewards) {
		this.activity = activity;		
		this.rewards = rewards;
		this.touchListener = new ButtonTouchEffect();
		this.rewardHelper = new RewardHelper(activity);
		this.marketManager = new MarketManager(activity);
	}

	/**
	 * Created once per adapter and passed to every image load in getView.
	 */
	ImageLoadListener imageCallback = new ImageCallback(this);

	@Override
	public int getCount() {
		// A null list counts as empty.
		return rewards == null ? 0 : rewards.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder(this);
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.bankrupt_reward_item, null, false);
			holder.img = (ImageView)convertView.findViewById(R.id.item_reward_img);
			holder.text = (TextView)convertView.findViewById(R.id.item_reward_text);
			holder.button = (Button)convertView.findViewById(R.id.item_reward_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		// Entries are cast to RewardItem, so the list passed to the constructor must hold only
		// RewardItem objects.
		RewardItem item = (RewardItem)rewards.get(position);

		// When no bitmap comes back, the netstate placeholder is shown instead.
		Bitmap bp = PreferenceUtils.loadBitmap(item.imageUrl, imageCallback);
		if(bp != null){
			holder.img.setImageBitmap(bp);
		} else {
			holder.img.setImageResource(R.drawable.netstate);
		}
		// The background is set on every bind because a recycled row still carries the previous
		// row's look. Type 4 gets the order_zone_hide background, a type-1 row turns blue only
		// after claimed is set, and every other case is green.
		if(item.type == 4) 
		{
			holder.button.setBackgroundResource(R.drawable.order_zone_hide);
			
		}
		else if(item.type == 1 && claimed) 
		{
			holder.button.setBackgroundResource(R.drawable.btn_probankrupt_blue);
			
		} else {
			holder.button.setBackgroundResource(R.drawable.btn_probankrupt_green);
		}

		// Rendering is what records that a free reward exists, so hasFreeReward stays false until
		// a type-1 row has been drawn.
		if(item.type == 1) {
			hasFreeReward = true;
		}

		// Only the text before the first '*' is shown, parsed as HTML; for "A<b>1</b>*B" the row
		// shows A followed by a bold 1.
		String rewardText = item.description.split("\\*")[0];
		Spanned sp = Html.fromHtml(rewardText);
		holder.text.setText(sp);
		if(item.type == 1 && claimed) 
		{
			holder.button.setText(R.string.trusteeshipactivity_claimed);
		} 
		else 
		{
			holder.button.setText(item.buttonText);
		}

		// The tags are rewritten on each bind, so a recycled button always points at its current
		// item, the backing list and the position when ClaimClickListener runs.
		holder.button.setOnTouchListener(touchListener);
		holder.button.setTag(R.id.extra_info, item);
		holder.button.setTag(R.id.extra_info2, rewards);
		holder.button.setTag(R.id.extra_info3, position);
		holder.button.setOnClickListener(new ClaimClickListener(this));
		return convertView;
	}

	/**
	 * Set when a type-0 reward is applied inside a RoomActivity. It drives the claimed label and
	 * blue button for type-1 rows and suppresses the update prompt in showRewardPopup.
	 */
	boolean claimed = false;

	/**
	 * The reward is credited locally only inside a RoomActivity: its money is added to the
	 * MessageManager2 balance, and the room socket, when present, is asked to refresh user info.
	 * Elsewhere requestReward on rewardHelper is called instead. Type 0 marks the button as
	 * claimed in place, while other types replace or drop the row.
	 */
	final void applyReward(Button btn,int type, int position, RewardResult reward, ArrayList list){
		switch (type) {
		case 0:
			if(activity instanceof RoomActivity) {
				MessageManager2.getInstance().setMmoney(MessageManager2.getInstance().getMmoney() + reward.money);
				//更新个人hall信息
				if(((RoomActivity)activity).getRoomSocket() != null){
					((RoomActivity)activity).getRoomSocket().updateUserInfo();
				}

				btn.setText(R.string.trusteeshipactivity_claimed);

				claimed = true;

				btn.setBackgroundResource(R.drawable.btn_probankrupt_blue);
				LanveriaApp.getInstance().showInfoToastDefault(reward.message);
			} else {
				rewardHelper.requestReward();
			}
			break;
		default:
			if(activity instanceof RoomActivity) {
				MessageManager2.getInstance().setMmoney(MessageManager2.getInstance().getMmoney() + reward.money);
				//更新个人hall信息
				if(((RoomActivity)activity).getRoomSocket() != null){
					((RoomActivity)activity).getRoomSocket().updateUserInfo();
				}
				LanveriaApp.getInstance().showInfoToastDefault(reward.message);

				// position must still index list. notifyDataSetChanged redraws the rows, so the
				// replaced entry or the gap left by the removal shows at once.
				if(reward.nextReward != null) {
					list.set(position, reward.nextReward);
					notifyDataSetChanged();
				} else {
					list.remove(position);
					notifyDataSetChanged();
				}
			} else {
				rewardHelper.requestReward();
			}
			break;
		}
	}

	/**
	 * The update prompt is chosen only when nothing has been claimed, a type-1 row has been shown
	 * and the balance is at or below the bankrupt threshold. For example, a balance of 500 against
	 * a threshold of 1000 picks it, and 1500 does not. Types 1, 2 and 3 open popups 100, 101 and
	 * 108; any other type does nothing.
	 */
	final void showRewardPopup(int type){
		switch (type) {
		case REWARD_TYPE_SINGLE:
			String text;
			if(!claimed && hasFreeReward && MessageManager2.getInstance().getMmoney() <= BankruptConfig.getInstance().getBankruptMoney()) 
			{
				text = activity.getString(com.lanveria.ddh.measure.baipin.R.string.trustee_claim_update_prompt);
			} else {
				text = activity.getString(R.string.trustee_claim_prompt_1);
			}
			activity.openPopupWindow(100, new PromptPopupWindow(activity, 3, text, new RewardClaimCallback(this)));
			break;
		case REWARD_TYPE_MULTI:
			String text2;
			if(!claimed && hasFreeReward && MessageManager2.getInstance().getMmoney() <= BankruptConfig.getInstance().getBankruptMoney()) 
			{
				text2 = activity.getString(com.lanveria.ddh.measure.baipin.R.string.trustee_dialog_text);
			} else {
				text2 = activity.getString(R.string.trustee_content_prompt_1);
			}
			activity.openPopupWindow(101, new PromptPopupWindow(activity, 3, text2, new ItemClaimCallback(this)));
			break;
		case REWARD_TYPE_BONUS:
			String text3;
			if(!claimed && hasFreeReward && MessageManager2.getInstance().getMmoney() <= BankruptConfig.getInstance().getBankruptMoney()) 
			{
				text3 = activity.getString(com.lanveria.ddh.measure.baipin.R.string.trustee_dialog_text);
			} else {
				text3 = activity.getString(R.string.trustee_content_prompt_1);
			}
			activity.openPopupWindow(108, new PromptPopupWindow(activity, 3, text3, new SpecialClaimCallback(this)));
			break;
		default:
			break;
		}
	}
}
