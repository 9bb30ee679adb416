/*
 * Callback that receives the rating value given for a review.
 */
package logo.poster.maker.scopic.rate;

public interface ReviewListener {
    void onReview(int rating);
}
