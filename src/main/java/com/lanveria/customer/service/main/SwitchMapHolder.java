package com.lanveria.customer.service.main;

import com.lanveria.customer.service.client.mqttv3.MqttMessage;

/**
 * Maps each enum constant's ordinal to a fixed case number, so switches over Status and Type keep
 * working if constants are reordered. Ordinals not listed stay 0.
 */
class SwitchMapHolder{
		static final int[] $SwitchMap$com$lanveria$customer$service$client$mqttv3$MqttMessage$Status;
		static final int[] $SwitchMap$com$lanveria$customer$service$client$mqttv3$MqttMessage$Type;

		static {
			$SwitchMap$com$lanveria$customer$service$client$mqttv3$MqttMessage$Status = new int[MqttMessage.Status.values().length];

			// Each entry is guarded on its own. If a constant is gone, the NoSuchFieldError is
			// swallowed, that slot stays 0, and the remaining entries still fill in.
			try {
				$SwitchMap$com$lanveria$customer$service$client$mqttv3$MqttMessage$Status[MqttMessage.Status.SUCCESS.ordinal()] = 1;
			}catch(NoSuchFieldError e){
				;
			}

			try {
				$SwitchMap$com$lanveria$customer$service$client$mqttv3$MqttMessage$Status[MqttMessage.Status.FAIL.ordinal()] = 2;
			}catch(NoSuchFieldError e){
				;
			}

			try {
				$SwitchMap$com$lanveria$customer$service$client$mqttv3$MqttMessage$Status[MqttMessage.Status.INPROGRESS.ordinal()] = 3;
			}catch(NoSuchFieldError e){
				;
			}

			// The size comes from values(), so added constants never index out of range.
			$SwitchMap$com$lanveria$customer$service$client$mqttv3$MqttMessage$Type = new int[MqttMessage.Type.values().length];

			try {
				$SwitchMap$com$lanveria$customer$service$client$mqttv3$MqttMessage$Type[MqttMessage.Type.LOCATION.ordinal()] = 1;
			}catch(NoSuchFieldError e){
				;
			}

			try {
				$SwitchMap$com$lanveria$customer$service$client$mqttv3$MqttMessage$Type[MqttMessage.Type.IMAGE.ordinal()] = 2;
			}catch(NoSuchFieldError e){
				;
			}

			try {
				$SwitchMap$com$lanveria$customer$service$client$mqttv3$MqttMessage$Type[MqttMessage.Type.VOICE.ordinal()] = 3;
			}catch(NoSuchFieldError e){
				;
			}

			try {
				$SwitchMap$com$lanveria$customer$service$client$mqttv3$MqttMessage$Type[MqttMessage.Type.VIDEO.ordinal()] = 4;
			}catch(NoSuchFieldError e){
				;
			}

			try {
				$SwitchMap$com$lanveria$customer$service$client$mqttv3$MqttMessage$Type[MqttMessage.Type.FILE.ordinal()] = 5;
			}catch(NoSuchFieldError e){
				;
			}

			try {
				$SwitchMap$com$lanveria$customer$service$client$mqttv3$MqttMessage$Type[MqttMessage.Type.HINT.ordinal()] = 6;
			}catch(NoSuchFieldError e){
				;
			}

			try {
				$SwitchMap$com$lanveria$customer$service$client$mqttv3$MqttMessage$Type[MqttMessage.Type.ROBOT.ordinal()] = 7;
			}catch(NoSuchFieldError e){
				;
			}

			try {
				$SwitchMap$com$lanveria$customer$service$client$mqttv3$MqttMessage$Type[MqttMessage.Type.TXT.ordinal()] = 8;
			}catch(NoSuchFieldError e){
				;
			}

		}
	}
