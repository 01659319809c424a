package com.lanveria.customer.service.inform;

import android.view.View;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.model.InformSubmitData;
import com.lanveria.customer.service.utils.ServiceStatusUtils;

import org.json.JSONArray;

class InformSubmitClickListener implements View.OnClickListener{
	final LanveriaKefuInformViewPagerFragment fragment;

	InformSubmitClickListener(LanveriaKefuInformViewPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.lanveria_kefu_id_pick_picture_btn) {
			fragment.pickPictureFromGallery();
		}else if(i == R.id.lanveria_kefu_id_inform_submit){
			InformSubmitData informData = new InformSubmitData();
			
			// A busy service sends an empty mid and the entered time; otherwise it sends the
			// entered id and an empty time.
			if (ServiceStatusUtils.isServiceBusy(fragment.getActivity())) {
				informData.setReportMid("");
				informData.setNote(fragment.timeItem.getText().toString());
			}else {
				informData.setReportMid(fragment.idItem.getText().toString());
				informData.setNote("");
			}
			// The type text is mapped back to its numeric type through ReportTypeMapper.
			informData.setReportType(ReportTypeMapper.fromName(fragment.typeItem.getEidtText().getText().toString()).getType());
			informData.setReportContent(fragment.contentEditText.getText().toString());
			// The pictures are sent as a JSON array string; an empty list gives "[]".
			informData.setReportPics(new JSONArray(fragment.pictureList).toString());
			fragment.submitInform(informData);
		}
	}
}
