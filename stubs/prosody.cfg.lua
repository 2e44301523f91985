-- Local XMPP server (Debian's prosody) for the app, its tests and the workgroup stand-in.
-- stubs/services starts it from the project's root; its files go under target/run.
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
data_path = "target/run/prosody"
log = { info = "target/run/prosody.log" }
run_as_root = true
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
modules_enabled = { "roster", "saslauth", "disco", "ping" }
modules_disabled = { "s2s", "offline" }

VirtualHost "chat.example"
    authentication = "anonymous"
Component "conference.chat.example" "muc"
VirtualHost "workgroup.chat.example"
    authentication = "internal_plain"
