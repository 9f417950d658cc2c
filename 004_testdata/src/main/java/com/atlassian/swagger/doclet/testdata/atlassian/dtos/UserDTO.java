/*
 * Holds one user's details as an immutable value that Jackson builds through the annotated
 * constructor, with a nested builder for assembling or editing copies. Builder(UserDTO) copies
 * every field from an existing instance, the setters change single values, and build() passes them
 * all to that same constructor. Each build therefore yields a new object and leaves the source
 * untouched. equals, hashCode and toString all read the same seven getters, so a field added here
 * must also be added to each of them and to the builder to keep them consistent.
 */
package com.atlassian.swagger.doclet.testdata.atlassian.dtos;

import com.google.common.base.MoreObjects;

import java.util.Objects;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * JIRA User info.
 */
@JsonAutoDetect
public class UserDTO implements Linkable<UserLinkDTO> {

    /**
     * All fields are final and set only in the constructor; null is accepted for every reference
     * field and kept as is.
     */
    private final String name;
    private final String key;
    private final String emailAddress;
    private final String displayName;
    private final boolean active;
    private final String timeZone;

    private final UserLinkDTO _links;

    /**
     * build() passes values in this parameter order, so reordering the parameters needs the same
     * change there.
     */
    @JsonCreator
    public UserDTO(@JsonProperty("name") String name,
                   @JsonProperty("key") String key,
                   @JsonProperty("emailAddress") String emailAddress,
                   @JsonProperty("displayName") String displayName,
                   @JsonProperty("active") boolean active,
                   @JsonProperty("timeZone") String timeZone,
                   @JsonProperty("_links") UserLinkDTO _links) {
        this.name = name;
        this.key = key;
        this.emailAddress = emailAddress;
        this.displayName = displayName;
        this.active = active;
        this.timeZone = timeZone;
        this._links = _links;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean getActive() {
        return active;
    }

    public String getTimeZone() {
        return timeZone;
    }

    @Override
    public UserLinkDTO get_links() {
        return _links;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static Builder builder(UserDTO data) {
        return new Builder(data);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass() rather than instanceof means a subclass instance never equals a
        // UserDTO, even with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final UserDTO that = (UserDTO) o;
        // Objects.equals treats two nulls as equal, and the boolean from getActive is boxed for
        // the comparison. _links is compared by UserLinkDTO.equals, which also includes its self
        // URI.
        return Objects.equals(getName(), that.getName()) &&
                Objects.equals(getKey(), that.getKey()) &&
                Objects.equals(getEmailAddress(), that.getEmailAddress()) &&
                Objects.equals(getDisplayName(), that.getDisplayName()) &&
                Objects.equals(getActive(), that.getActive()) &&
                Objects.equals(getTimeZone(), that.getTimeZone()) &&
                Objects.equals(get_links(), that.get_links());
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal users always share a hash code.
        return Objects.hash(getName(),
                getKey(),
                getEmailAddress(),
                getDisplayName(),
                getActive(),
                getTimeZone(),
                get_links());
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("name", getName())
                .add("key", getKey())
                .add("emailAddress", getEmailAddress())
                .add("displayName", getDisplayName())
                .add("active", getActive())
                .add("timeZone", getTimeZone())
                .add("_links", get_links())
                .toString();
    }

    /**
     * When made by builder(), it starts with null strings, active false and no links; build()
     * checks none of these values.
     */
    public static final class Builder {
        private String name;
        private String key;
        private String emailAddress;
        private String displayName;
        private boolean active;
        private String timeZone;
        private UserLinkDTO _links;

        private Builder() {
        }

        /**
         * Copies references, not deep copies, so the same UserLinkDTO instance ends up in both the
         * source and anything built from it.
         */
        private Builder(UserDTO initialData) {
            this.name = initialData.getName();
            this.key = initialData.getKey();
            this.emailAddress = initialData.getEmailAddress();
            this.displayName = initialData.getDisplayName();
            this.active = initialData.getActive();
            this.timeZone = initialData.getTimeZone();
            this._links = initialData.get_links();
        }

        /**
         * Every setter returns this so calls can be chained; for example,
         * builder(user).setActive(false).build() yields a copy that differs only in active.
         */
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setActive(boolean active) {
            this.active = active;
            return this;
        }

        public Builder setTimeZone(String timeZone) {
            this.timeZone = timeZone;
            return this;
        }

        public Builder set_links(UserLinkDTO _links) {
            this._links = _links;
            return this;
        }

        /**
         * Can be called repeatedly, and each call creates a separate UserDTO from the builder's
         * current values.
         */
        public UserDTO build() {
            return new UserDTO(name, key, emailAddress, displayName, active, timeZone, _links);
        }
    }
}
