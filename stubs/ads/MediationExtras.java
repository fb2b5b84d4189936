// Stand-in for Google Mobile Ads' mediation extras type (the SDK at this API is not served):
// an empty marker class.
package ads;

public class MediationExtras {
}
