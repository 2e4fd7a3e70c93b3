package com.weldaza.fma.model;

/**
 * Carries a single client beside the status fields inherited from BaseMindBodyResponse.
 */
public class GetClientsResponse extends BaseMindBodyResponse {
    private Client client;

    public Client getClient() { return client; }
}
