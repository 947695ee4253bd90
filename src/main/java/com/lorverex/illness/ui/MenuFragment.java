/*
 * Shows the home menu and routes its three entries. Two of them swap in a fragment through
 * openFragment, and the third starts the self-test activity. The views come from the fragment_menu
 * layout and are handed to ViewInjectUtils together with the annotated fields. Clicks then arrive
 * in onClick, which picks the destination by view id. MainTest shows that an opened fragment ends
 * up in content_frame and that popping the back stack brings the menu back.
 */
package com.lorverex.illness.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorverex.illness.R;
import com.lorverex.illness.ui.checkout.CheckoutActivity;
import com.lorverex.illness.ui.fragment.InfoFragment;
import com.lorverex.illness.ui.fragment.MineFragment;
import com.lorverex.illness.util.ViewInject;
import com.lorverex.illness.util.ViewInjectUtils;

public class MenuFragment extends BaseFragment {

    /**
     * Each of the three entries is marked with click = true, and onClick below handles exactly
     * these three ids.
     */
    @ViewInject(id = R.id.menu_info, click = true)
    private TextView infoTextView;

    @ViewInject(id = R.id.menu_checkout, click = true)
    private TextView checkoutTextView;

    @ViewInject(id = R.id.menu_mine, click = true)
    private TextView mineTextView;

    /**
     * The type string is stored in the arguments Bundle under the key "type"; nothing in this
     * class reads it back.
     */
    public static MenuFragment newInstance(String type) {
        MenuFragment menuFragment = new MenuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        menuFragment.setArguments(bundle);
        return menuFragment;
    }

    @Override
    protected void setTitleViews() {
        // The superclass runs its own title setup first, and then the app name is put in place as
        // the title.
        super.setTitleViews();
        setTitle(R.string.app_name);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // The view returned is whatever ViewInjectUtils gives back for the inflated layout, not
        // necessarily the same reference passed in.
        return ViewInjectUtils.initInjectedView(this, view);
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.menu_info:
                openFragment(InfoFragment.newInstance());
                break;
            case R.id.menu_checkout:
                // Self-test is a separate activity rather than a fragment, so it does not go into
                // the fragment back stack.
                startActivity(new Intent(getActivity(), CheckoutActivity.class));
                break;
            case R.id.menu_mine:
                openFragment(MineFragment.newInstance());
                break;
        }
    }
}
