/*
 * Holds an ordered array of argument items and a map from item id to item, both filled once in the
 * constructor. When an item is handed out, it is paired with the form info that DocDbColumnInfo
 * returns for the same id, forming a ValueType. The array keeps the input order for getItems and
 * getItemInfos, and the map serves lookups by id in getItem.
 */
package com.belnonex.pd.v4.controller.basic.value;

import com.belnonex.pd.doc.DocDbColumnInfo;
import com.belnonex.pd.v4.model.args.ArgItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Items implements IItems{

    private static final long serialVersionUID = 1L;

    /**
     * Keyed by getItem().getId(); if two items share an id, the later one in the input wins in the
     * map, but both stay in itemInfos.
     */
    private HashMap<String, ArgItemInfo> itemInfoMap = new HashMap<String, ArgItemInfo>();

    private ArgItemInfo[] itemInfos;

    private com.belnonex.pd.doc.DocDbColumnInfo columnInfo;


    public Items(List<ArgItemInfo> argItemInfos, DocDbColumnInfo argColumnInfo){
        // Copies the list into a new array and delegates, so later changes to the list do not
        // affect this object.
        this(argItemInfos.toArray(new ArgItemInfo[argItemInfos.size()]), argColumnInfo);
    }

    public Items(ArgItemInfo[] argItemInfos, DocDbColumnInfo argColumnInfo){
        // A copy of the array slots, so replacing entries in the caller's array later does not
        // change this object.
        this.itemInfos = new ArgItemInfo[argItemInfos.length];
        for(int i = 0; i < argItemInfos.length; i++){
            this.itemInfos[i] = argItemInfos[i];
        }
        this.columnInfo = argColumnInfo;
        for(int i = 0; i < argItemInfos.length; i++){
            itemInfoMap.put(argItemInfos[i].getItem().getId(), argItemInfos[i]);
        }
    }

    public final List<IValueType> getItems(){
        ArrayList<IValueType> list = new ArrayList<IValueType>(itemInfos.length);
        for(int i = 0; i < itemInfos.length; i++){
            // Each ValueType pairs the item with the column form info looked up by the same id, in
            // array order.
            list.add(new ValueType(itemInfos[i], columnInfo.getFormInfo(itemInfos[i].getItem().getId())));
        }
        return list;
    }

    public final IValueType getItem(String id){
        // An id that is not in the map passes a null item to ValueType.
        return new ValueType(itemInfoMap.get(id), columnInfo.getFormInfo(id));
    }


    /**
     * @return ArgItemInfo[]
     */
    public final ArgItemInfo[] getItemInfos(){
        // Returns a new array each call, so callers cannot replace entries in the internal one.
        ArgItemInfo[] ret = new ArgItemInfo[itemInfos.length];
        for(int i = 0; i < itemInfos.length; i++){
            ret[i] = itemInfos[i];
        }
        return ret;
    }
}
