package empty;

import base.BaseFragment;

/**
 * The page under the tab bar's raised centre button, which opens the shop instead of a page.
 */
public class EmptyFragment extends BaseFragment {
}
