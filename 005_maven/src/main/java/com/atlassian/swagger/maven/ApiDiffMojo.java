/*
 * Maven goal that checks a Swagger spec produced by the build against specs packaged in other
 * jars, and reports API additions and breakages. execute first optionally resolves the newest
 * earlier release of this same project, then each configured comparison artifact. Every baseline
 * jar is resolved through the injected repository system, session and remote repositories.
 * compareAgainst then reads the spec inside that jar through a jar: URI and the local spec from
 * outputDirectory, parses both and diffs them. Breakages fail the build unless failBuild is off.
 */
package com.atlassian.swagger.maven;

import com.atlassian.swagger.diff.SwaggerApiDiffer;
import com.atlassian.swagger.diff.result.ApiDiffResult;

import io.swagger.models.Swagger;
import io.swagger.parser.SwaggerParser;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import org.apache.commons.io.IOUtils;
import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.Component;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.project.MavenProject;
import org.eclipse.aether.RepositorySystem;
import org.eclipse.aether.RepositorySystemSession;
import org.eclipse.aether.artifact.Artifact;
import org.eclipse.aether.artifact.DefaultArtifact;
import org.eclipse.aether.repository.RemoteRepository;
import org.eclipse.aether.resolution.ArtifactRequest;
import org.eclipse.aether.resolution.ArtifactResolutionException;
import org.eclipse.aether.resolution.VersionRangeRequest;
import org.eclipse.aether.resolution.VersionRangeResolutionException;
import org.eclipse.aether.resolution.VersionRangeResult;

/**
 * Bound to verify by default, so it runs after earlier lifecycle phases have had the chance to
 * write the spec into the output directory.
 */
@Mojo(name = "api-diff", defaultPhase = LifecyclePhase.VERIFY)
public class ApiDiffMojo extends AbstractMojo {

    @Parameter(property = "outputDirectory", defaultValue = "${project.build.outputDirectory}")
    private File outputDirectory;

    /**
     * Resolved against outputDirectory for the generated spec. It is also used as the entry path
     * inside the project's own latest released jar.
     */
    @Parameter(required = true, defaultValue = "swagger/swagger.json")
    private String specPath;

    /**
     * Filled from the plugin's comparisonArtifacts configuration. Its specPath is the entry path
     * inside that artifact's jar, separate from the mojo's own specPath. type becomes the artifact
     * extension.
     */
    public static class ComparisonArtifact {
        public String groupId;
        public String artifactId;
        public String version;
        public String type = "jar";
        public String classifier = null;
        public String specPath;
    }

    @Parameter
    private Collection<ComparisonArtifact> comparisonArtifacts = new ArrayList<>();

    @Parameter(defaultValue = "true")
    private Boolean compareToLatest;

    /**
     * A Maven version range that excludes the current version. For project version 2.0.0 it
     * becomes "(,2.0.0)", which means every version below 2.0.0.
     */
    @Parameter(readonly = true, defaultValue = "(,${project.version})")
    private String latestSelfVersion;

    /**
     * When false, breakages are still logged as warnings but the build goes on.
     */
    @Parameter(property = "swagger.diff.failBuild", defaultValue = "true")
    private Boolean failBuild;

    @Parameter(property = "swagger.diff.skip", defaultValue = "false")
    private Boolean skip;

    @Parameter(readonly = true, required = true, defaultValue = "${project}")
    private MavenProject project;

    @Parameter(readonly = true, defaultValue = "${repositorySystemSession}")
    private RepositorySystemSession repoSession;

    @Parameter(readonly = true, defaultValue = "${project.remoteProjectRepositories}")
    private List<RemoteRepository> remoteRepos;

    @Component
    private RepositorySystem repoSystem;

    @Component
    private MavenSession session;

    /**
     * Comparisons run one after another: the latest release first, then the configured artifacts
     * in order. The first one that throws, whether from resolution, loading or breakages, stops
     * the rest.
     */
    public void execute() throws MojoExecutionException {
        if (skip) {
            getLog().info("Skipping Swagger diff.");
            return;
        }

        if (compareToLatest) {
            try {
                // The released jar is expected to hold the spec at the same path the current build
                // writes it.
                compareAgainst(resolveLatest(), specPath);
            } catch (VersionRangeResolutionException e) {
                throw new MojoExecutionException("Can't resolve version: " + e.getMessage(), e);
            }
        }

        for (ComparisonArtifact comparisonArtifact : comparisonArtifacts) {
            Artifact baseline = resolveBaseline(comparisonArtifact);
            compareAgainst(baseline, comparisonArtifact.specPath);
        }
    }

    private void compareAgainst(Artifact baseline, String baselinePath) throws MojoExecutionException {
        // The generated spec is the same file for every baseline, so each comparison rereads it.
        File generatedSpecPath = new File(outputDirectory, specPath);

        getLog().info(String.format("About to compare Swagger spec (%s) against %s", Util.relativeToCwd(generatedSpecPath), baseline));
        getLog().debug(String.format("baseline path = %s", baselinePath));
        getLog().debug(String.format("baseline dep  = %s", baseline));
        getLog().debug(String.format("generatedSpec = %s", generatedSpecPath));

        try {
            // The "!/" separator selects an entry inside the archive. baseline.getFile() is only
            // set because the artifact was resolved first.
            final URI baselineURI = new URI("jar:file://" + baseline.getFile().getAbsolutePath() + "!/" + baselinePath);
            final URI generatedSpecURI = generatedSpecPath.toURI();

            getLog().debug("baselineURI        = " + baselineURI);
            getLog().debug("generatedSpecURI   = " + generatedSpecURI);

            Swagger baselineSpec = loadSpec(baselineURI);
            Swagger generatedSpec = loadSpec(generatedSpecURI);

            ApiDiffResult diff = SwaggerApiDiffer.diff(baselineSpec, generatedSpec);

            diff.additions().forEach(a -> getLog().info(String.format("Addition : %s", a)));
            diff.breakages().forEach(a -> getLog().warn(String.format("Breakage : %s", a)));

            // For example, 3 breakages with failBuild true logs and throws "Detected 3 API
            // breakages in …". With 0 breakages nothing is thrown, even if there are additions.
            if (diff.breakages().size() > 0 && failBuild) {
                String error = String.format("Detected %s API breakages in %s", diff.breakages().size(), generatedSpecPath);
                getLog().error(error);
                throw new MojoExecutionException(error);
            }
        } catch (URISyntaxException e) {
            throw new MojoExecutionException("Can't resolve URI: " + e.getMessage(), e);
        }

    }

    private Artifact resolveLatest() throws MojoExecutionException, VersionRangeResolutionException {
        final String extension = "jar";

        Optional<ArtifactVersion> version = resolveVersion(project.getGroupId(), project.getArtifactId(), extension);
        // Empty when no release exists below the current version, for example before the first
        // release. In that case the build fails rather than skipping.
        if (!version.isPresent()) {
            throw new MojoExecutionException("Could not determine latest version for " + project.getGroupId() + ":" + project.getArtifactId());
        }

        Artifact latest = new DefaultArtifact(project.getGroupId(), project.getArtifactId(), extension, version.get().toString());
        return resolveArtifact(latest);
    }

    /**
     * Returns the newest non-SNAPSHOT version of the given artifact within the
     * {@code latestSelfVersion} range, if any.
     */
    private Optional<ArtifactVersion> resolveVersion(String groupId, String artifactId, String extension) throws VersionRangeResolutionException {
        getLog().info(String.format("Looking for latest release of %s:%s:%s ...", groupId, artifactId, extension));

        // The version passed here is the latestSelfVersion range string, not a single version, so
        // the request lists every matching version.
        Artifact artifactReq = new DefaultArtifact(groupId, artifactId, extension, latestSelfVersion);
        VersionRangeRequest versionRangeRequest = new VersionRangeRequest(artifactReq, remoteRepos, "Not sure what this is!?");
        VersionRangeResult versionRangeResult = repoSystem.resolveVersionRange(repoSession, versionRangeRequest);

        getLog().debug("Found versions for " + artifactReq + ":" + versionRangeResult);

        // Worked example: found versions 1.0, 1.2 and 1.3-SNAPSHOT. The filter drops 1.3-SNAPSHOT
        // because its qualifier is "SNAPSHOT". The reverse sort gives 1.2 then 1.0, so 1.2 is
        // returned.
        return versionRangeResult.getVersions().stream()
                .map(version -> new DefaultArtifactVersion(version.toString()))
                .filter(v -> !"SNAPSHOT".equals(v.getQualifier()))
                .sorted(Comparator.reverseOrder())
                .findFirst().map(v -> (ArtifactVersion) v);
    }

    private Artifact resolveBaseline(ComparisonArtifact baseline) throws MojoExecutionException {
        // The argument order is groupId, artifactId, classifier, extension, version, so the
        // configured type becomes the file extension.
        return resolveArtifact(new DefaultArtifact(baseline.groupId, baseline.artifactId, baseline.classifier, baseline.type, baseline.version));
    }

    private Artifact resolveArtifact(Artifact artifact) throws MojoExecutionException {
        try {
            // Resolution downloads the artifact into the local repository if needed. The returned
            // artifact carries the file location that compareAgainst builds its URI from.
            return repoSystem.resolveArtifact(repoSession, new ArtifactRequest(artifact, remoteRepos, null)).getArtifact();
        } catch (ArtifactResolutionException e) {
            throw new MojoExecutionException("Error resolving " + artifact + " : " + e.getMessage(), e);
        }
    }

    private Swagger loadSpec(URI path) throws MojoExecutionException {
        try {
            // Both a missing jar entry and a missing generated file surface here as IOException.
            // That exception is turned into the message that suggests -Dswagger.diff.skip=true.
            String specStr = IOUtils.toString(path);
            return new SwaggerParser().parse(specStr);
        } catch (IOException e) {
            getLog().debug(e);
            throw new MojoExecutionException("Could not load Swagger spec from " + path + ". If this is normal (i.e this is your first release with a spec, so there is nothing to compare against), consider temporarily skipping this plugin with -Dswagger.diff.skip=true");
        }
    }
}
