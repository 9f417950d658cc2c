/*
 * Carries a user's link set: its own self URI, which is passed to SelfLinkDTO, plus a REST URI and
 * a map of avatar URLs, all readable by Jackson through the annotated constructor. The constructor
 * snapshots the avatar map into an ImmutableMap, so neither the caller's map nor the builder's
 * working HashMap can alter a built object afterwards. equals, hashCode and toString cover
 * jiraRest, avatarUrls and self together.
 */
package com.atlassian.swagger.doclet.testdata.atlassian.dtos;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.net.URI;
import java.util.Map;
import java.util.Objects;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect
public class UserLinkDTO extends SelfLinkDTO {
    private final URI jiraRest;
    private final Map<String, String> avatarUrls;

    @JsonCreator
    public UserLinkDTO(@JsonProperty("jiraRest") URI jiraRest,
                       @JsonProperty("avatarUrls") Map<String, String> avatarUrls,
                       @JsonProperty("self") URI self) {
        super(self);
        this.jiraRest = jiraRest;
        // ImmutableMap.copyOf throws NullPointerException on a null key or value, so such a map
        // fails here. A null map itself is kept as null, and getAvatarUrls then returns null.
        this.avatarUrls = avatarUrls != null ? ImmutableMap.copyOf(avatarUrls) : null;
    }

    public URI getJiraRest() {
        return jiraRest;
    }

    public Map<String, String> getAvatarUrls() {
        return avatarUrls;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static Builder builder(UserLinkDTO data) {
        return new Builder(data);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final UserLinkDTO that = (UserLinkDTO) o;
        // Map equality is by entries, so an ImmutableMap here equals a HashMap with the same keys
        // and values.
        return Objects.equals(getJiraRest(), that.getJiraRest()) &&
                Objects.equals(getAvatarUrls(), that.getAvatarUrls()) &&
                Objects.equals(getSelf(), that.getSelf());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getJiraRest(), getAvatarUrls(), getSelf());
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("jiraRest", getJiraRest())
                .add("avatarUrls", getAvatarUrls())
                .add("self", getSelf())
                .toString();
    }

    public static final class Builder {
        private URI jiraRest;
        /**
         * Starting with an empty HashMap lets addAvatarUrls work without a prior setAvatarUrls,
         * and build() then yields an empty map rather than null.
         */
        private Map<String, String> avatarUrls = Maps.newHashMap();
        private URI self;

        private Builder() {
        }

        private Builder(UserLinkDTO initialData) {
            this.jiraRest = initialData.getJiraRest();
            // This copies into a new HashMap because the source holds an ImmutableMap, which would
            // reject putAll from addAvatarUrls. A null map becomes an empty one.
            this.avatarUrls = Maps.newHashMap(MoreObjects.firstNonNull(initialData.getAvatarUrls(), ImmutableMap.of()));
            this.self = initialData.getSelf();
        }

        public Builder setJiraRest(URI jiraRest) {
            this.jiraRest = jiraRest;
            return this;
        }

        /**
         * Replaces the held map by reference, so later addAvatarUrls calls write into the map the
         * caller supplied.
         */
        public Builder setAvatarUrls(Map<String, String> avatarUrls) {
            this.avatarUrls = avatarUrls;
            return this;
        }

        /**
         * Merges into the current map, and a key already present takes the new URL; for example,
         * adding {"48x48": b} over {"48x48": a} keeps only b.
         */
        public Builder addAvatarUrls(Map<String, String> avatarUrls) {
            this.avatarUrls.putAll(avatarUrls);
            return this;
        }

        public Builder setSelf(URI self) {
            this.self = self;
            return this;
        }

        public UserLinkDTO build() {
            return new UserLinkDTO(jiraRest, avatarUrls, self);
        }
    }
}
