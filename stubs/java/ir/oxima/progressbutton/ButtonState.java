// Stand-in for the progress button library's ButtonState (ir.oxima.progressbutton), which no
// registry serves here: the states a ProgressButton is set to.
package ir.oxima.progressbutton;

public enum ButtonState {
    Default,
    Progress,
    Pause,
    Cancel,
    Error,
    Complete
}
