/*
 * Turns a list of MobSdkNewsEntity objects into DataEntity objects by parsing each one's JSON
 * payload string. Each parsed result keeps a link back to its source entity. Entries that are
 * null, have an empty payload, fail to parse or throw are dropped, so the output can be shorter
 * than the input.
 */
package com.we.model.news;

import android.text.TextUtils;

import com.galdetix.ads.utils.JsonHelper;
import com.we.bean.DataEntity;
import com.we.sdk.bean.MobSdkNewsEntity;

import java.util.ArrayList;
import java.util.List;

public class DataConvert {

    /**
     * mob sdk数据结构转换
     */
    public static List<DataEntity> convertToDataEntity(List<MobSdkNewsEntity> list){
        // Returned unchanged for null or empty input, so callers get an empty list rather than
        // null.
        List<DataEntity> datas = new ArrayList<>();
        if(list == null || list.size() <= 0){
            return datas;
        }

        for (MobSdkNewsEntity sdkEntity : list){
            if(sdkEntity == null){
                continue;
            }
            DataEntity data = convertMobSdkNewsEntity(sdkEntity);
            if(data == null){
                continue;
            }
            datas.add(data);
        }
        return datas;
    }

    private static DataEntity convertMobSdkNewsEntity(MobSdkNewsEntity sdkEntity){
        if(sdkEntity == null){
            return null;
        }
        try
        {
            String dataObj = sdkEntity.getDataObj();
            if(TextUtils.isEmpty(dataObj)){
                return null;
            }
            DataEntity dataEntity = JsonHelper.getInstance().fromJson(dataObj, DataEntity.class);
            if(dataEntity == null){
                return null;
            }
            // The parsed result keeps a reference to the SDK entity it came from.
            dataEntity.setOriginEntity(sdkEntity);
            return dataEntity;
        }catch (Exception e)
        {
            // Any parse or access failure is printed, and the entry is treated as unconvertible by
            // returning null below.
            e.printStackTrace();
        }
        return null;
    }
}
