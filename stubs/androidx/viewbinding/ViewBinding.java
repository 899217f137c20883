// Stand-in for androidx.viewbinding (no registry here serves it): the one method of the real interface.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
