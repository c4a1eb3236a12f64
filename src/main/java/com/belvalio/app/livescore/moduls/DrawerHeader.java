/*
 * Drawer toggle that also owns the drawer header. getView inflates the header and makes this
 * object the click handler for its avatar and both name labels. Each time the drawer opens,
 * loadProfile copies the names from the shared User and requests the avatar through the Volley
 * image loader, with this object receiving the bitmap. A header click opens the account screen for
 * a logged-in user, or otherwise the sign-in dialog, whose dismissal reloads the profile. getView
 * must run before the drawer is opened or clicked, since the view fields are only set there.
 */
package com.belvalio.app.livescore.moduls;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.activities.MainActivity;
import com.belvalio.app.livescore.dialogs.SingDialog;
import com.belvalio.app.livescore.fragments.main.AccountInfoFragment;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.FragmentHelper;
import com.belvalio.app.livescore.utils.VolleyImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class DrawerHeader extends ActionBarDrawerToggle implements ImageLoader.ImageListener, View.OnClickListener, DialogInterface.OnDismissListener {
  /**
   * This must be a MainActivity, because onClick casts it to one.
   */
  private Context context;
  private CircleImageView imvAvatar;
  private TextView tvNameDisplay;
  private TextView tvNameAccount;
  private DrawerLayout drawerLayout;

  public DrawerHeader(Activity activity, DrawerLayout mDrawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
    super(activity, mDrawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
    this.context = activity;
    drawerLayout = mDrawerLayout;
  }

  public View getView() {
    // This is inflated with no parent, and each call creates a new view and rebinds the fields, so
    // loadProfile updates only the most recently returned view.
    View view = LayoutInflater.from(context).inflate(R.layout.drawer_header, null);
    imvAvatar = view.findViewById(R.id.drawer_header_imvAvatar);
    tvNameDisplay = view.findViewById(R.id.drawer_header_tvNameDisplay);
    tvNameAccount = view.findViewById(R.id.drawer_header_tvNameAccount);

    imvAvatar.setOnClickListener(this);
    tvNameDisplay.setOnClickListener(this);
    tvNameAccount.setOnClickListener(this);

    return view;
  }

  @Override
  public void onResponse(ImageLoader.ImageContainer imageContainer, boolean fromImmediate) {
    // Volley can call this first with a null bitmap while the request is still in flight, so the
    // avatar is replaced only once a bitmap is present.
    Bitmap bitmap = imageContainer.getBitmap();
    if (bitmap != null) {
      imvAvatar.setImageBitmap(bitmap);
    }
  }

  /**
   * Errors are ignored, which leaves the avatar image already shown.
   */
  @Override
  public void onErrorResponse(VolleyError error) {
  }

  @Override
  public void onDrawerClosed(View drawerView) {
    super.onDrawerClosed(drawerView);
  }

  @Override
  public void onDrawerOpened(View drawerView) {
    super.onDrawerOpened(drawerView);
    // The profile is refreshed on every open so that signing in or out shows up without rebuilding
    // the header.
    loadProfile();
  }

  private void loadProfile() {
    User user = User.getInstance();
    tvNameDisplay.setText(user.getNameDisplay());
    tvNameAccount.setText(user.getName());
    VolleyImageLoader.getInstance(context).getImageLoader().get(user.getAvatar(), this);
  }

  @Override
  public void onClick(View v) {
    User user = User.getInstance();
    MainActivity activity = (MainActivity) context;
    if (user.isDangNhap()) {
      // For a logged-in user, the left drawer closes and a new AccountInfoFragment is handed to
      // FragmentHelper for the main content container.
      drawerLayout.closeDrawer(Gravity.LEFT);

      AccountInfoFragment fragment = new AccountInfoFragment();
      FragmentHelper.getInstance().changeFragment(activity, fragment, R.id.activity_main_flContent);
    } else {
      SingDialog dialog = new SingDialog();
      dialog.show(activity.getSupportFragmentManager(), "SingDialog");
      // Reloading on dismissal lets the header pick up the new name and avatar after a sign-in.
      dialog.setOnDismissListener(this);
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    loadProfile();
  }
}
