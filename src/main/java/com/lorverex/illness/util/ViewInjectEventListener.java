/*
 * Forwards click, long-click, item-click, item-long-click and selection events to a single handler
 * object. Each method first checks whether the handler implements the matching listener interface.
 * If it does, the call is passed on with its arguments unchanged. If it does not, the event is
 * dropped, so one instance can be attached as every listener kind whatever the handler supports.
 */
package com.lorverex.illness.util;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the events of an injected view on to the object it was injected into, where that object
 * listens for them.
 */
public class ViewInjectEventListener implements View.OnClickListener, View.OnLongClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemSelectedListener {

    /**
     * The handler is fixed at construction, and every event goes to this one object.
     */
    private final Object handler;

    public ViewInjectEventListener(Object handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        // A handler that is not an OnClickListener makes the click a no-op.
        if (handler instanceof View.OnClickListener) {
            ((View.OnClickListener) handler).onClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The && short-circuits. A handler without the interface yields false, so the long click
        // is reported as not consumed.
        return handler instanceof View.OnLongClickListener
                && ((View.OnLongClickListener) handler).onLongClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (handler instanceof AdapterView.OnItemClickListener) {
            ((AdapterView.OnItemClickListener) handler).onItemClick(parent, view, position, id);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // As with onLongClick, false is returned whenever the handler cannot take item long
        // clicks.
        return handler instanceof AdapterView.OnItemLongClickListener
                && ((AdapterView.OnItemLongClickListener) handler).onItemLongClick(parent, view, position, id);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (handler instanceof AdapterView.OnItemSelectedListener) {
            ((AdapterView.OnItemSelectedListener) handler).onItemSelected(parent, view, position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Both selection callbacks check the same interface, so a handler gets either both of them
        // or neither.
        if (handler instanceof AdapterView.OnItemSelectedListener) {
            ((AdapterView.OnItemSelectedListener) handler).onNothingSelected(parent);
        }
    }
}
