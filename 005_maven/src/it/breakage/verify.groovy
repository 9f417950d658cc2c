// Three runs share this log: the breakage fails the build, skip passes, and failBuild=false passes.
def log = new File(basedir, 'build.log').text
assert log.contains('Looking for latest release of org.example.it:pets-api:jar')
assert log.contains("Addition : ") && log.contains("The path '/stores' is new")
assert log.contains("Breakage : ") && log.contains("The path '/owners' is missing")
assert log.contains('Detected 1 API breakages in ')
assert log.contains('Skipping Swagger diff.')
