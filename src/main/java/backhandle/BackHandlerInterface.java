package backhandle;

import com.lanteto.spot.fragment.BackHandleFragment;

/**
 * A host activity that gives the back press to the fragment it holds first.
 */
public interface BackHandlerInterface {
    /**
     * Called with the fragment that should get the back press first.
     */
    void setSelectedFragment(BackHandleFragment fragment);
}
