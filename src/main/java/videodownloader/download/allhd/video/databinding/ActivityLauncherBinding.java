/*
 * Binds the activity_launcher layout: its FrameLayout root, also exposed as cl, and the ImageView
 * with id iv.
 */
package videodownloader.download.allhd.video.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import videodownloader.download.allhd.video.R;

public final class ActivityLauncherBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout cl;

  public final ImageView iv;

  private ActivityLauncherBinding(FrameLayout rootView, FrameLayout cl, ImageView iv) {
    this.rootView = rootView;
    this.cl = cl;
    this.iv = iv;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityLauncherBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the layout's root comes back unattached; it must be a FrameLayout or
    // the cast throws.
    FrameLayout root = (FrameLayout) inflater.inflate(R.layout.activity_launcher, null, false);
    // findViewById gives null if the layout has no iv.
    return new ActivityLauncherBinding(root, root, root.findViewById(R.id.iv));
  }
}
