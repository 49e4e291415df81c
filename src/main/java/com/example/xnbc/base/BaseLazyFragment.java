package com.example.xnbc.base;

/**
 * Fragment for ViewPager pages that loads its data only once the page is shown: isVisible follows
 * setUserVisibleHint, and lazyLoad runs each time the page becomes visible (the subclass also
 * calls it from onCreateView and decides when to load).
 */
public abstract class BaseLazyFragment extends BaseFragment {

    /** Whether the page is the one shown by its ViewPager. */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
