/*
 * Runs the signed-in driver's main screen: a toolbar, a navigation drawer and a container whose
 * content fragment is swapped from the drawer menu. onCreate applies the saved language before
 * inflating the layout and rebuilds the user from the stored JSON model. It then calls init, which
 * wires the toolbar, drawer toggle and menu and shows HomeFragment. Drawer choices set
 * mFragmentClass and call changeFragment, which creates that class by reflection and puts it in
 * the container. The language item opens a chooser, and logout clears the login flag and returns
 * to LoginActivity.
 */
package com.norlavo.sweet_driver.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.norlavo.sweet_driver.R;
import com.norlavo.sweet_driver.fragment.HomeFragment;
import com.norlavo.sweet_driver.fragment.OrderFragment;
import com.norlavo.sweet_driver.model.User;
import com.norlavo.sweet_driver.utilities.BaseActivity;
import com.norlavo.sweet_driver.utilities.BaseFragment;
import com.norlavo.sweet_driver.utilities.ResourceUtil;
import com.norlavo.sweet_driver.view.MyTextView;

import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout mDrawer;
    /**
     * Obtained when the activity object is constructed; changeFragment commits its transactions to
     * this manager.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();
    Fragment mFragment = null;
    /**
     * Class of the fragment to show next; init and onNavigationItemSelected set it just before
     * changeFragment reads it.
     */
    Class mFragmentClass = null;

    Toolbar mToolbar;
    MyTextView mToolbarTitle;
    NavigationView mNavigationView;
    ActionBarDrawerToggle mToggle;
    MyTextView mTxtUserName;
    User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before setContentView so that the inflated layout and its
        // strings use the chosen locale.
        ResourceUtil.changeLang(ResourceUtil.getCurrentLanguage(this), this);
        setContentView(R.layout.activity_home);

        try {
            // Rebuilds the user from the JSON string saved at login; if this throws, the exception
            // is printed and mUser is left null.
            mUser=new User(new JSONObject(ResourceUtil.getUserModel(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        init();
    }

    private void init() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(mToolbar);
        // Clears the default title because the toolbar shows its text in the separate
        // mToolbarTitle view.
        setTitle("");

        //        Init toggle button
        mDrawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer button to the drawer; syncState makes its icon
        // match the drawer's current open or closed state.
        mToggle = new ActionBarDrawerToggle(this, mDrawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(mToggle);
        mToggle.syncState();
//        Init navigation view
        mNavigationView = findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);
        // The language item shows the m_language_a string while English is active and m_language_e
        // otherwise.
        if (ResourceUtil.getCurrentLanguage(this).equals("en")) {
            mNavigationView.getMenu().findItem(R.id.nav_language).setTitle(getString(R.string.m_language_a));
        } else {
            mNavigationView.getMenu().findItem(R.id.nav_language).setTitle(getString(R.string.m_language_e));
        }
        // The username view is in the drawer's first header view, not in the activity layout.
        mTxtUserName = mNavigationView.getHeaderView(0).findViewById(R.id.txt_menu_username);
        mTxtUserName.setText(mUser.getUsername());

        mToolbarTitle.setText(getString(R.string.m_home));
        ResourceUtil.changeMenuFont(mNavigationView, this);

        mFragmentClass = HomeFragment.class;
        changeFragment();
    }

    /**
     * Creates a new instance of mFragmentClass through its no-argument constructor and replaces
     * the container's content with it, so every call makes a fresh fragment, even when the same
     * item is picked again.
     */
    private void changeFragment() {
        try {
            mFragment = (BaseFragment) mFragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragmentManager.beginTransaction().replace(R.id.container, mFragment).commit();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; the default behaviour runs only when the drawer is
        // already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Home and Orders change the toolbar title and the content fragment, while Language and
        // Logout only open dialogs and keep the current fragment.
        if (id == R.id.nav_home) {
            mToolbarTitle.setText(getString(R.string.m_home));
            mFragmentClass = HomeFragment.class;
            changeFragment();
        } else if (id == R.id.nav_orders) {
            mToolbarTitle.setText(getString(R.string.m_orders));
            mFragmentClass = OrderFragment.class;
            changeFragment();
        } else if (id == R.id.nav_language) {
            ResourceUtil.showAlertLanguage(this, ResourceUtil.getCurrentLanguage(this));
        } else if (id == R.id.nav_logout) {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
            dlgAlert.setMessage(this.getString(R.string.pop_logout_message));
            dlgAlert.setTitle(this.getString(R.string.pop_logout));
            dlgAlert.setPositiveButton(this.getString(R.string.pop_logout), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming clears the saved login flag, so LoginActivity will show its form
                    // instead of coming straight back here, and finishAffinity closes this
                    // activity and those below it in the task.
                    ResourceUtil.saveUserLogin(HomeActivity.this, false);
                    startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                    finishAffinity();
                }
            });

            // A null listener means Cancel simply dismisses the dialog.
            dlgAlert.setNegativeButton(this.getString(R.string.pop_cancel), null);
            dlgAlert.setCancelable(true);
            dlgAlert.create().show();
        }

        // The drawer closes for every item, including those that only open a dialog; returning
        // true shows the item as the selected one.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
