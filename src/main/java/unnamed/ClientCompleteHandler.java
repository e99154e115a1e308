/*
 * Receives the result of a review-info request and passes the ReviewInfo, with the activity, to
 * the ReviewManager given at construction, which launches the in-app review.
 */
package unnamed;

import com.app.classsicradio.activities.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/** Launches the review flow once its info has come; a failed request shows nothing. */
public class ClientCompleteHandler implements OnCompleteListener<ReviewInfo> {
    private final MainActivity activity;
    private final ReviewManager client;

    public ClientCompleteHandler(MainActivity activity, ReviewManager client) {
        this.activity = activity;
        this.client = client;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        // getResult is read only after success, because it throws on a failed task.
        if (task.isSuccessful()) client.launchReviewFlow(activity, task.getResult());
    }
}
