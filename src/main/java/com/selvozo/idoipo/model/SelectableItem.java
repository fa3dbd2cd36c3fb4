/*
 * Holds an id and name; selected starts false, extras null.
 */
package com.selvozo.idoipo.model;

import android.os.Bundle;

public class SelectableItem{
    public String id;
    public String name;
    public boolean selected;
    public Bundle extras;

    public SelectableItem(String id,String name){
        this.id = id;
        this.name = name;
    }
}
