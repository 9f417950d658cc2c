/*
 * Produces the dates, durations, URIs and paged link sets that the example DTOs share, so every
 * example agrees on one base URL and one fixed offset. URIs flow through ExampleUriBuilder:
 * withPath stores a template path, then buildURI or buildPagedURI pass BASE_REST_EXAMPLE_URL and
 * that path to UriKit.smooshPaths. They then fill its placeholders with the given values in order,
 * each converted to text by makeStr. standardPagedExample and CommentExamples rely on these
 * builders for self links and next/prev links.
 */
package com.atlassian.swagger.doclet.testdata.atlassian.dtos.examples;

import com.atlassian.swagger.doclet.testdata.atlassian.dtos.DateDTO;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.DurationDTO;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.PagedDTO;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.PagedLinkDTO;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.SelfLinkDTO;
import com.google.common.base.Preconditions;
import com.sun.jersey.api.uri.UriTemplate;

import java.net.URI;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public class ExampleHelper {
    public static final String BASE_REST_EXAMPLE_URL = "http://host:port/context/rest/servicedeskapi";

    public static DurationDTO durationDTO(long durationMS) {
        // Hours are not wrapped into days and seconds are dropped: 5,400,000 ms gives "1h 30m",
        // and 90,061,000 ms gives "25h 1m".
        Duration duration = Duration.ofMillis(durationMS);
        String friendly = "" + duration.toHours() + "h " + (duration.toMinutes() % 60) + "m";
        return DurationDTO.builder()
                .setMillis(durationMS)
                .setFriendly(friendly)
                .build();
    }

    public static DateDTO dateDTO(LocalDateTime dateTime, String friendlyPrefix) {
        // The +07:00 offset is fixed rather than taken from the system zone, so iso, jira and
        // epochMillis do not vary by machine. For 2015-10-09 10:22, iso is
        // "2015-10-09T10:22:00+0700", and jira adds ".000" before the offset.
        OffsetDateTime offsetDateTime = OffsetDateTime.of(dateTime, ZoneOffset.ofHours(7));
        String iso = offsetDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ"));
        // The pattern's leading space separates it from the prefix. hh is the 12-hour clock
        // followed by an am/pm marker, so "Today" becomes "Today 10:22 AM" in an English locale.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(" hh:mm a");
        String friendly = friendlyPrefix + dateTime.format(formatter);
        String jira = offsetDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
        // Uses the same +7 offset as the strings, so 10:22 local time is 03:22 UTC in the epoch
        // value.
        long epochMillis = dateTime.toInstant(ZoneOffset.ofHours(7)).toEpochMilli();

        return DateDTO.builder()
                .setIso8601(iso)
                .setJira(jira)
                .setFriendly(friendly)
                .setEpochMillis(epochMillis)
                .build();
    }

    public static DateDTO dateDTO(int year, int month, int dayOfMonth, int hour, int minute, String friendlyPrefix) {
        LocalDateTime dateTime = LocalDateTime.of(year, month, dayOfMonth, hour, minute);
        return dateDTO(dateTime, friendlyPrefix);
    }

    /**
     * start is set to pageSize rather than zero, so a pageSize of 1 gives links with start=2 for
     * next and start=0 for prev. Any values fill placeholders in entityPath.
     */
    public static <T> PagedDTO.Builder<T> standardPagedExample(int pageSize, String entityPath, Object... values) {
        return PagedDTO.<T>builder()
                .setLimit(pageSize)
                .setStart(pageSize)
                .setSize(pageSize)
                .setIsLastPage(false)
                .set_links(jsdRestApiExampleUri(entityPath).buildPagedLinks(pageSize, pageSize, values));
    }

    public static ExampleUriBuilder jsdRestApiExampleUri(String path) {
        return new ExampleUriBuilder().withPath(path);
    }

    public static String jiraRestApiExampleUri(String path, Object... values) {
        String fullUri = "/jira/rest/api/2/" + path;
        // UriTemplate.createURI fills placeholders in the order they appear; for example,
        // "issue/{issueId}" with 10000 gives "/jira/rest/api/2/issue/10000".
        return new UriTemplate(fullUri).createURI(makeStr(values));
    }

    /**
     * String.valueOf turns a null value into the text "null" instead of failing.
     */
    private static String[] makeStr(Object[] values) {
        String[] strArr = new String[values.length];
        for (int i = 0; i < strArr.length; i++) {
            strArr[i] = String.valueOf(values[i]);
        }
        return strArr;
    }

    public static class ExampleUriBuilder {
        String path;

        public ExampleUriBuilder withPath(String path) {
            // Rejects a null path immediately, so a bad path fails here rather than when a URI is
            // built.
            this.path = Preconditions.checkNotNull(path);
            return this;
        }

        URI buildURI(Object... values) {
            // Checked again because an ExampleUriBuilder made with new and no withPath call still
            // has a null path.
            Preconditions.checkNotNull(path);
            String fullPath = UriKit.smooshPaths(BASE_REST_EXAMPLE_URL, path);
            String uriStr = new UriTemplate(fullPath).createURI(makeStr(values));
            return UriKit.toURI(uriStr);
        }

        URI buildPagedURI(int start, int limit, Object... values) {
            Preconditions.checkNotNull(path);
            String fullPath = UriKit.smooshPaths(BASE_REST_EXAMPLE_URL, path);
            // The query is appended before template expansion, so start and limit appear
            // literally, for example "?start=2&limit=1", and only placeholders in the path are
            // filled.
            fullPath = fullPath + "?start=" + start + "&limit=" + limit;
            String uriStr = new UriTemplate(fullPath).createURI(makeStr(values));
            return UriKit.toURI(uriStr);
        }

        SelfLinkDTO buildSelfLink(Object... values) {
            return new SelfLinkDTO(buildURI(values));
        }

        /**
         * next starts at start + limit and prev at start - limit, so with start 1 and limit 1 they
         * are 2 and 0. The same values fill both templates.
         */
        PagedLinkDTO buildPagedLinks(int start, int limit, Object... values) {
            return PagedLinkDTO.builder()
                    .setBase(UriKit.toURI(BASE_REST_EXAMPLE_URL))
                    .setContext("context")
                    .setNext(buildPagedURI(start + limit, limit, values))
                    .setPrev(buildPagedURI(start - limit, limit, values))
                    .build();
        }

    }
}
