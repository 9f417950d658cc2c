/*
 * Turns an ApiChange annotation into an OpenAPI extension map of the form x-changes → [ {type,
 * announced, effective, details} ]. The annotation can be read either as a runtime Annotation or
 * as a javadoc AnnotationDesc. Both entry points normalise the values into
 * ApiChangeAnnotationAttributeValues, which validate checks before the map is built. The type must
 * name an ApiChange.Type constant, both dates must parse as ISO local dates, and details, when
 * present, must start with the HTTPS scheme prefix. A failed check throws
 * IllegalArgumentException; an element without the annotation yields an empty Optional.
 */
package com.atlassian.swagger.doclet.parser;

import com.atlassian.swagger.annotation.ApiChange;
import com.google.common.base.MoreObjects;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.sun.javadoc.AnnotationDesc;
import com.sun.javadoc.AnnotationValue;
import com.sun.javadoc.ProgramElementDoc;

import java.lang.annotation.Annotation;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public class ApiChangeAnnotationHelper {
  /**
   * Only the first ApiChange in the list is used; the enum constant's name() becomes the type
   * string, so it always passes the type check.
   */
  public static Optional<Map<String, Object>> getApiChanges(List<Annotation> annotations) {
    return annotations.stream()
      .filter(a -> a.annotationType().equals(ApiChange.class))
      .findFirst()
      .map(ApiChange.class::cast)
      .map(a -> toExtension(
        new ApiChangeAnnotationAttributeValues(a.type().name(), a.announced(),
          a.effective(), a.details())
      ));
  }

  /**
   * Path used for javadoc program elements; finding the annotation is left to ParserHelper.
   */
  public static Optional<Map<String, Object>> getApiChanges(ProgramElementDoc docElement) {
    Optional<AnnotationDesc> annotation = ParserHelper.getAnnotation(docElement, ApiChange.class);
    return annotation.map(ApiChangeAnnotationHelper::toExtension);
  }

  private static Map<String, Object> toExtension(AnnotationDesc annotationDesc) {
    // Javadoc's elementValues() lists only attributes written explicitly in the source, so an
    // omitted details is simply absent from this map and becomes null below.
    Map<String, AnnotationValue> attributes = Stream.of(annotationDesc.elementValues())
      .collect(Collectors.toMap(e -> e.element().name(), AnnotationDesc.ElementValuePair::value));
    return toExtension(
      new ApiChangeAnnotationAttributeValues(
        Iterables.getLast(Splitter.on(".").split(attributes.get("type").value().toString())),
        attributes.get("announced").value().toString(),
        attributes.get("effective").value().toString(),
        Optional.ofNullable(attributes.get("details"))
          .map(AnnotationValue::value)
          .map(Object::toString)
          .orElse(null)
      )
    );
  }

  private static Map<String, Object> toExtension(ApiChangeAnnotationAttributeValues changeData) {
    // Validation sees the untrimmed values, so a type or date with surrounding spaces is rejected
    // even though the map would store the trimmed text.
    validate(changeData);

    final ImmutableMap.Builder<String, Object> change = ImmutableMap.builder();
    change.put("type", changeData.getType().trim());
    change.put("announced", changeData.getAnnouncement().trim());
    change.put("effective", changeData.getEffective().trim());
    // The constructor has already trimmed details and turned blank text into null, so the key is
    // left out rather than stored empty.
    changeData.getDetails().ifPresent(details -> change.put("details", details));

    // The single change is wrapped in a one-element list under x-changes; both the outer map and
    // the list are immutable.
    return ImmutableMap.of("x-changes", ImmutableList.of(change.build()));
  }

  private static void validate(ApiChangeAnnotationAttributeValues changeData) {
    try {
      // valueOf needs the exact, case-sensitive constant name.
      ApiChange.Type.valueOf(changeData.getType());
    } catch (IllegalArgumentException ex) {
      throw new IllegalArgumentException("Unrecognized change type: " +
        changeData.getType() + ". Allowed types are: " +
        Arrays.toString(ApiChange.Type.values())
      );
    }

    try {
      // LocalDate.parse uses the ISO local date format (four-digit year, month, day joined by
      // hyphens); only the first date that fails is reported, through getParsedString.
      LocalDate.parse(changeData.announcement);
      LocalDate.parse(changeData.effective);
    } catch (DateTimeParseException ex) {
      throw new IllegalArgumentException("Invalid date format: " + ex.getParsedString() +
        ". The date should be in ISO 8601, e.g. 2018-10-25."
      );
    }

    // The prefix check is case-sensitive and looks only at the start of the text.
    if (changeData.getDetails().isPresent() && !changeData.getDetails().get().startsWith("https://")) {
      throw new IllegalArgumentException("The details must be a link that starts with HTTPS.");
    }
  }

  /**
   * Immutable value holder shared by both annotation sources; type, announcement and effective are
   * required, while details is optional.
   */
  public static final class ApiChangeAnnotationAttributeValues {
    private final String type;
    private final String announcement;
    private final String effective;
    @Nullable
    private final String details;

    public ApiChangeAnnotationAttributeValues(final String type, final String announcement, final String effective, @Nullable final String details) {
      this.type = Objects.requireNonNull(type);
      this.announcement = Objects.requireNonNull(announcement);
      this.effective = Objects.requireNonNull(effective);
      // Examples: null or whitespace only gives null, and " text " gives "text", so getDetails is
      // empty for blank input.
      this.details = Strings.emptyToNull(Strings.nullToEmpty(details).trim());
    }

    public String getType() { return type; }

    public String getAnnouncement() { return announcement; }

    public String getEffective() { return effective; }

    public Optional<String> getDetails() { return Optional.ofNullable(details); }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      ApiChangeAnnotationAttributeValues that = (ApiChangeAnnotationAttributeValues) o;
      // details is compared as an Optional, so two holders without details are equal.
      return Objects.equals(getType(), that.getType()) &&
              Objects.equals(getAnnouncement(), that.getAnnouncement()) &&
              Objects.equals(getEffective(), that.getEffective()) &&
              Objects.equals(getDetails(), that.getDetails());
    }

    @Override
    public int hashCode() {
      return Objects.hash(getType(), getAnnouncement(), getEffective(), getDetails());
    }

    @Override
    public String toString() {
      return MoreObjects.toStringHelper(this)
        .add("type", getType())
        .add("announcement", getAnnouncement())
        .add("effective", getEffective())
        .add("details", getDetails())
        .toString();
    }
  }
}
