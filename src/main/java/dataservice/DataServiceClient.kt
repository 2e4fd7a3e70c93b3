package dataservice

import client.ApiClient
import com.weldaza.fma.core.data.remote.EndpointManager

/** The data services of the legacy API, for the environment the app talks to. */
class DataServiceClient(val endpointManager: EndpointManager, val apiClient: ApiClient)
