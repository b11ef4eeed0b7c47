/*
 * Plain mutable holder whose fields stay null or false until the caller fills them.
 */
package common;

/** What to launch, as AppUtils.handleLaunchRequest and launchApp read it. */
public class LaunchRequest {
    public String appName;
    public String packageName;
    public String activityName;
    public boolean isLocked;
    public boolean isShortcut;
}
