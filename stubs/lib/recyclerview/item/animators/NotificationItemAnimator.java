// A small working replacement for the notification list's item animator
// (lib.recyclerview.item.animators), which isn't served here.
package lib.recyclerview.item.animators;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Fades notifications in and out and moves the others into place; an updated notification is
 * redrawn in place rather than cross-faded, so it does not flicker.
 */
public class NotificationItemAnimator extends DefaultItemAnimator {

    public NotificationItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
