package delegate;

/** A view delegate hosted by a fragment: the title bar starts hidden. */
public abstract class BaseFragmentDelegate extends BaseDelegate {
    @Override
    public void setupViews() {
        super.setupViews();
        getTitleBar().setVisibility(android.view.View.GONE);
    }
}
