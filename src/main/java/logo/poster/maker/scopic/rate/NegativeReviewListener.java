/*
 * Callback that receives the rating value of a negative review.
 */
package logo.poster.maker.scopic.rate;

public interface NegativeReviewListener {
    void onNegativeReview(int rating);
}
