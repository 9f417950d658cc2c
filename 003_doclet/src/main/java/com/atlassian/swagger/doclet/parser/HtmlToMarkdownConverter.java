/*
 * Converts HTML fragments to Markdown using Remark, configured to write links inline and keep
 * relative links as written. The output is then post-processed with regex rules that remove
 * backslash escapes Remark adds around code. Each rule is reapplied until the text stops changing,
 * up to a fixed depth, after which the current text is logged and returned.
 */
package com.atlassian.swagger.doclet.parser;

import com.google.common.collect.ImmutableList;
import com.overzealous.remark.Options;
import com.overzealous.remark.Remark;

import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HtmlToMarkdownConverter {
  private static final Logger log = LoggerFactory.getLogger(HtmlToMarkdownConverter.class);

  /**
   * The first rule turns \` back into a backtick. The other two drop a backslash before [ or ]
   * when backticks enclose it on the same line, since . does not match a newline. Example:
   * `x\[1\]` becomes `x[1\]` and then `x[1]`.
   */
  private final List<Rule> additionalRules = ImmutableList.of(
      new Rule("\\\\`", "`"),
      new Rule("(`.*)\\\\(\\[)(.*`)", "$1$2$3"),
      new Rule("(`.*)\\\\(])(.*`)", "$1$2$3")
  );

  private final Remark remark;

  public HtmlToMarkdownConverter() {
    Options opts = Options.markdown();
    opts.inlineLinks = true;
    opts.preserveRelativeLinks = true;
    remark = new Remark(opts);
  }

  public String convert(String html) {
    // The second argument is the base URI Remark is given for links; with preserveRelativeLinks
    // set, relative hrefs stay as written.
    return applyAdditionalRules(remark.convertFragment(html, "https://docs.example/"));
  }

  /**
   * Applies additional rules to clean allowable markdown by removing extraneous slashes that may have been added.
   */
  private String applyAdditionalRules(String markdown) {
    String result = markdown;
    for(Rule rule : additionalRules) {
      result = applyUntilMatchesFound(rule, result, 0);
    }
    return result;
  }

  // Reapplies the rule until the text stops changing, since a single pass may leave further matches
  private String applyUntilMatchesFound(Rule rule, String result, int depth) {
    // Gives up after ten rounds and returns the latest text, logging it and the rule's pattern.
    if (depth < 10) {
      String replaced = rule.apply(result);
      return replaced.equals(result) ? replaced : applyUntilMatchesFound(rule, replaced, depth + 1);
    }

    log.error("Infinite recursion when applying additional rules?\nText: {}\nRule: {}", result, rule.pattern.pattern());
    return result;
  }

  private final class Rule {

    private final Pattern pattern;
    private final String replacement;

    Rule(String pattern, String replacement) {
      this.pattern = Pattern.compile(pattern);
      this.replacement = replacement;
    }

    String apply(String text) {
      // The greedy groups make one match span from a backtick to a later backtick, so one pass can
      // leave further escapes behind; that is why the caller repeats it.
      return pattern.matcher(text).replaceAll(replacement);
    }
  }
}
