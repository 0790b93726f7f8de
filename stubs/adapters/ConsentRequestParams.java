// Stand-in for the UMP consent SDK's ConsentRequestParameters.
package adapters;

public class ConsentRequestParams {
}
