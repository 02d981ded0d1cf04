package app.context;

import android.content.Context;

public interface ContextCallback {
    void onAttach(Context context);

    void onDetach(Context context);
}
