"""Stand-in for the Python model bridge server (an outside program, not rebuilt here).

Started by the Java bridge as `python bridge.pyz server -cp server.json` (or `python -m <entry point>
server -cp server.json`). It reads one JSON message per line on stdin and answers with one JSON line
on stdout: {"uid", "type", "codec", "data"}, where data is the payload as JSON text. Logs go to stderr.
It runs the model module named by the message's model_name, or the configured entry point, which
defines fit, generate, init_predict, predict, init_process and process. Standard library only.
"""
import glob
import importlib
import json
import logging
import os
import subprocess
import sys
import tarfile
import traceback
import zipfile

log = logging.getLogger("automl_bridge")


class Server:
    def __init__(self, config):
        self.config = config
        self.modules = {}
        self.state = {}

    def open(self, ctx):
        extract_path = self.config.get("ml.libs:deps:extract_path")
        for archive in self.config.get("ml.libs:deps:path") or []:
            opener = tarfile.open if tarfile.is_tarfile(archive) else zipfile.ZipFile
            with opener(archive) as packed:
                packed.extractall(extract_path)
        wheels = glob.glob(os.path.join(extract_path or ".", "deps", "wheels", "*.whl"))
        if wheels:
            subprocess.run([self.config.get("ml.libs:deps:python_bin", sys.executable), "-m", "pip", "install",
                            "--no-index", "--no-deps", "--target", self.config["ml.libs:deps:install_path"]] + wheels,
                           check=True, stdout=sys.stderr)
        for path in reversed(self.config.get("ml.libs:sys.path") or []):
            sys.path.insert(0, path)
        importlib.invalidate_caches()

    def module(self, ctx):
        name = ctx.get("model_name") or self.config.get("server:entrypoint")
        if name not in self.modules:
            self.modules[name] = importlib.import_module(name)
        return self.modules[name]

    def handle(self, uid, kind, ctx):
        if kind == "open":
            self.open(ctx)
        elif kind in ("fit", "generate"):
            getattr(self.module(ctx), kind)(ctx)
        elif kind in ("init_predict", "init_process"):
            init = getattr(self.module(ctx), kind, None)
            self.state[uid] = init(ctx) if init else ctx
        elif kind in ("predict", "process"):
            result = getattr(self.module(ctx), kind)(self.state.get(uid), ctx.get("document"), ctx)
            return "result", None if result is None else json.dumps(result)
        elif kind == "close":
            self.state.pop(uid, None)
        elif kind != "stop":
            raise ValueError("Unknown message type: %s" % kind)
        return "ok", None


def main(argv):
    with open(argv[argv.index("-cp") + 1], encoding="utf-8") as f:
        config = json.load(f)
    logging.basicConfig(stream=sys.stderr, level=logging.DEBUG if config.get("general:debug") else logging.INFO,
                        format="%(levelname)s %(name)s: %(message)s")
    out, sys.stdout = sys.stdout, sys.stderr
    server = Server(config)
    for line in sys.stdin:
        if not line.strip():
            continue
        message = json.loads(line)
        uid, kind = message.get("uid"), message.get("type")
        log.debug("Received %s for %s", kind, uid)
        try:
            ctx = json.loads(message["data"]) if message.get("data") else {}
            reply_type, data = server.handle(uid, kind, ctx)
        except Exception:
            reply_type, data = "error", traceback.format_exc()
            log.error("Failed %s for %s: %s", kind, uid, data)
        out.write(json.dumps({"uid": uid, "type": reply_type, "codec": "JSON", "data": data}) + "\n")
        out.flush()
        if kind == "stop":
            break


if __name__ == "__main__":
    main(sys.argv[1:])
