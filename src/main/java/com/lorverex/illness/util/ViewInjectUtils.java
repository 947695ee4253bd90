/*
 * Fills View fields of an object by reflection. Each null View-typed field carrying ViewInject
 * gets the view found under its id in sourceView. The flags pick which listeners are attached, all
 * backed by one ViewInjectEventListener built around the object. The two-argument form also scans
 * the direct superclass.
 */
package com.lorverex.illness.util;

import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Field;

public class ViewInjectUtils {
    
    public static View initInjectedView(Object injectedSource, View sourceView) {
        return initInjectedView(injectedSource, sourceView, true);
    }

    public static View initInjectedView(Object injectedSource, View sourceView,
                                        boolean withSuperClass) {
        Field[] fields = injectedSource.getClass().getDeclaredFields();
        injectedView(injectedSource,sourceView,fields);
        if(withSuperClass){
            // Only the immediate superclass is scanned; fields declared further up are left alone.
            Field[] superfields = injectedSource.getClass().getSuperclass()
                        .getDeclaredFields();
            injectedView(injectedSource,sourceView,superfields);
        }
        return sourceView;
    }
    private static void injectedView( Object injectedSource,View sourceView,Field[] fields){
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    if (View.class.isAssignableFrom(field.getType())) {
                        // Fields already holding a view are skipped, so a second call neither
                        // overwrites them nor adds listeners again.
                        if (field.get(injectedSource) == null) {
                            ViewInject viewInject = field.getAnnotation(ViewInject.class);
                            if (viewInject != null) {
                                int viewId = viewInject.id();
                                // findViewById returns null for an id absent from sourceView; the
                                // field is then set to null, and any requested listener call
                                // throws.
                                View view = sourceView.findViewById(viewId);
                                field.set(injectedSource, view);
                                ViewInjectEventListener listener = new ViewInjectEventListener(injectedSource);
                                if (viewInject.click())
                                    view.setOnClickListener(listener);
                                if (viewInject.longClick())
                                    view.setOnLongClickListener(listener);
                                // The item and select flags are ignored unless the found view is
                                // an AdapterView.
                                if (viewInject.itemClick() && view instanceof AdapterView<?>)
                                    ((AdapterView<?>) view).setOnItemClickListener(listener);
                                if (viewInject.itemLongClick() && view instanceof AdapterView<?>)
                                    ((AdapterView<?>) view).setOnItemLongClickListener(listener);
                                if (viewInject.select() && view instanceof AdapterView<?>)
                                ((AdapterView<?>) view).setOnItemSelectedListener(listener);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Every reflection or listener failure, including a missing view with a flag
                    // set, surfaces as a NullPointerException naming the field.
                    throw new NullPointerException("view not found: " + e.getMessage() + field);
                }
            }
        }
    }
    

}
