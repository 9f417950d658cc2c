/*
 * Builds one fixed user, fred, when the class loads. Its REST link comes from a literal URI, and
 * its self link is built by ExampleHelper from a template whose {username} is filled with fred. As
 * a static final value, the same instance is shared by every caller.
 */
package com.atlassian.swagger.doclet.testdata.atlassian.dtos.examples;

import com.atlassian.swagger.doclet.testdata.atlassian.dtos.UserDTO;
import com.atlassian.swagger.doclet.testdata.atlassian.dtos.UserLinkDTO;

/**
 * Fixed user payloads used in examples.
 */
public class UserExamples {

    public static final UserDTO FRED = UserDTO.builder()
            .setName("fred")
            .setKey("fred")
            .setEmailAddress("fred@example.com")
            .setDisplayName("Fred F. User")
            .setActive(true)
            .setTimeZone("Australia/Sydney")
            .set_links(UserLinkDTO.builder()
                    .setJiraRest(UriKit.toURI("http://host:port/context/rest/api/2/user?username=fred"))
                    .setSelf(ExampleHelper.jsdRestApiExampleUri("user/{username}").buildURI("fred"))
                    .build())
            .build();
}
