/*
 * Maps Android permission names to the user-facing group labels shown in PermissionManager's
 * prompt dialogs.
 */
package com.veldatia.food.util.permission;

import java.util.ArrayList;
import java.util.List;

public class PermissionTransform {
    /**
     * Each label appears once, in the order its first permission is met, and names without a case
     * are dropped. Example: READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE and CAMERA give two
     * labels, storage then camera. An empty list gives an empty list, while a null list or a null
     * element throws NullPointerException.
     */
    public static List<String> convertToLabels(List<String> groupNames) {
        List<String> labels = new ArrayList<>();
        for (String permission : groupNames) {
            switch (permission) {
                case "android.permission.READ_EXTERNAL_STORAGE":
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    // The contains check keeps one label per group when several of its permissions
                    // are denied together.
                    if (!labels.contains("存储空间")) {
                        labels.add("存储空间");
                    }
                    break;
                case "android.permission.ACCESS_FINE_LOCATION":
                case "android.permission.ACCESS_COARSE_LOCATION":
                    if (!labels.contains("位置信息")) {
                        labels.add("位置信息");
                    }
                    break;
                case "android.permission.CAMERA":
                    if (!labels.contains("相机")) {
                        labels.add("相机");
                    }
                    break;
                case "android.permission.BODY_SENSORS":
                    if (!labels.contains("身体传感器")) {
                        labels.add("身体传感器");
                    }
                    break;
                case "android.permission.RECORD_AUDIO":
                    if (!labels.contains("麦克风")) {
                        labels.add("麦克风");
                    }
                    break;
                // Gets a label of its own, separate from the phone label shared by the calling
                // permissions below.
                case "android.permission.READ_PHONE_STATE":
                    if (!labels.contains("获取手机信息")) {
                        labels.add("获取手机信息");
                    }
                    break;
                case "android.permission.CALL_PHONE":
                case "android.permission.READ_CALL_LOG":
                case "android.permission.WRITE_CALL_LOG":
                // Both spellings of the voicemail permission map to the same phone label.
                case "com.android.voicemail.permission.ADD_VOICEMAIL":
                case "android.permission.ADD_VOICEMAIL":
                case "android.permission.USE_SIP":
                case "android.permission.PROCESS_OUTGOING_CALLS":
                case "android.permission.READ_PHONE_NUMBERS":
                case "android.permission.ANSWER_PHONE_CALLS":
                    if (!labels.contains("电话")) {
                        labels.add("电话");
                    }
                    break;
                // All five messaging permissions share one SMS label.
                case "android.permission.RECEIVE_WAP_PUSH":
                case "android.permission.RECEIVE_MMS":
                case "android.permission.SEND_SMS":
                case "android.permission.RECEIVE_SMS":
                case "android.permission.READ_SMS":
                    if (!labels.contains("短信")) {
                        labels.add("短信");
                    }
                    break;

                case "android.permission.READ_CALENDAR":
                case "android.permission.WRITE_CALENDAR":
                    if (!labels.contains("日历")) {
                        labels.add("日历");
                    }
                    break;
                case "android.permission.READ_CONTACTS":
                case "android.permission.WRITE_CONTACTS":
                    if (!labels.contains("通讯录")) {
                        labels.add("通讯录");
                    }
                    break;
                case "android.permission.GET_ACCOUNTS":
                    if (!labels.contains("手机账号")) {
                        labels.add("手机账号");
                    }
                    break;
            }
        }
        return labels;
    }
}
