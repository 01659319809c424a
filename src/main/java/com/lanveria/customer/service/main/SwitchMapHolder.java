/*
 * Lookup tables that map Status and Type enum constants, by ordinal, to case numbers starting at
 * 1, while unlisted constants keep 0. Each entry is set in its own try block that swallows
 * NoSuchFieldError. A constant missing from the enum at run time therefore leaves its slot 0
 * instead of failing class initialisation.
 */
package com.lanveria.customer.service.main;

import com.lanveria.customer.service.client.mqttv3.MqttMessage;

class SwitchMapHolder{
		static final int[] statusMap;
		static final int[] typeMap;

		static {
			statusMap = new int[MqttMessage.Status.values().length];

			try {
				statusMap[MqttMessage.Status.SUCCESS.ordinal()] = 1;
			}catch(NoSuchFieldError e){
				;
			}

			try {
				statusMap[MqttMessage.Status.FAIL.ordinal()] = 2;
			}catch(NoSuchFieldError e){
				;
			}

			try {
				statusMap[MqttMessage.Status.INPROGRESS.ordinal()] = 3;
			}catch(NoSuchFieldError e){
				;
			}

			// For example, typeMap[IMAGE.ordinal()] holds 2 and typeMap[TXT.ordinal()] holds 8.
			typeMap = new int[MqttMessage.Type.values().length];

			try {
				typeMap[MqttMessage.Type.LOCATION.ordinal()] = 1;
			}catch(NoSuchFieldError e){
				;
			}

			try {
				typeMap[MqttMessage.Type.IMAGE.ordinal()] = 2;
			}catch(NoSuchFieldError e){
				;
			}

			try {
				typeMap[MqttMessage.Type.VOICE.ordinal()] = 3;
			}catch(NoSuchFieldError e){
				;
			}

			try {
				typeMap[MqttMessage.Type.VIDEO.ordinal()] = 4;
			}catch(NoSuchFieldError e){
				;
			}

			try {
				typeMap[MqttMessage.Type.FILE.ordinal()] = 5;
			}catch(NoSuchFieldError e){
				;
			}

			try {
				typeMap[MqttMessage.Type.HINT.ordinal()] = 6;
			}catch(NoSuchFieldError e){
				;
			}

			try {
				typeMap[MqttMessage.Type.ROBOT.ordinal()] = 7;
			}catch(NoSuchFieldError e){
				;
			}

			try {
				typeMap[MqttMessage.Type.TXT.ordinal()] = 8;
			}catch(NoSuchFieldError e){
				;
			}

		}
	}
