package com.weldaza.fma.model;

/**
 * Carries one class schedule beside the status fields inherited from BaseMindBodyResponse.
 */
public class GetClassScheduleResponse extends BaseMindBodyResponse {
    private ClassSchedule classSchedule;

    public ClassSchedule getClassSchedule() { return classSchedule; }
}
