package com.weldaza.fma.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** One class instance as a schedule or booking answer describes it. */
public class ClassData implements Serializable {
    private Integer id;
    private Integer classScheduleId;
    private Date startDateTime;
    private Date endDateTime;
    private ClassDescription classDescription;
    private List<Client> clients = new ArrayList<>();
    private List<String> messages = new ArrayList<>();

    public Integer getId() { return id; }
    public Integer getClassScheduleId() { return classScheduleId; }
    public Date getStartDateTime() { return startDateTime; }
    public Date getEndDateTime() { return endDateTime; }
    public ClassDescription getClassDescription() { return classDescription; }
    public List<Client> getClients() { return clients; }
    public List<String> getMessages() { return messages; }

    /** The class's own messages followed by those of its clients. */
    public List<String> getMergedMessages() {
        List<String> merged = new ArrayList<>();
        if (messages != null) merged.addAll(messages);
        if (clients != null) for (Client client : clients) if (client.getMessages() != null) merged.addAll(client.getMessages());
        return merged;
    }

    public boolean hasFailedAction() {
        return !getMergedMessages().isEmpty();
    }
}
