"""Stand-in for the AutoML platform's REST server (an outside program, not rebuilt here).

Serves the endpoints that 006's AutoMlApiClient declares, except execute, which the VDS service (007)
serves. Trainings, retrainings and testings are recorded as JSON files under --data and read back;
the platform's real training and testing run elsewhere and are not done here. Statistics are read
from files placed under --data:
  models/<id>/statistics/<type>.json, models/<id>/statistics/tests/<testSetId>.json,
  models/<id>/document-statistics.json and testings/<id>/document-statistics.json (JSON arrays).

    python stubs/automl_platform_server.py --port 8090 --data /tmp/automl [--auth user:pass]

Binds 127.0.0.1 and prints "port <N>" once listening (--port 0 picks a free port). Standard library only.
"""
import argparse
import base64
import json
import os
import re
import sys
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

ID = "([^/]+)"


class Handler(BaseHTTPRequestHandler):
    data = "."
    auth = None

    def path_of(self, *parts):
        return os.path.join(self.data, *parts)

    def load(self, *parts):
        path = self.path_of(*parts)
        if not os.path.isfile(path):
            return None
        with open(path, encoding="utf-8") as f:
            return json.load(f)

    def store(self, value, *parts):
        path = self.path_of(*parts)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w", encoding="utf-8") as f:
            json.dump(value, f)
        return value

    def reply(self, status, body):
        payload = json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def authorized(self):
        if self.auth is None:
            return True
        expected = "Basic " + base64.b64encode(self.auth.encode("utf-8")).decode("ascii")
        if self.headers.get("Authorization") == expected:
            return True
        self.reply(401, {"error": "Unauthorized"})
        return False

    def found(self, value):
        if value is None:
            self.reply(404, {"error": "Not found: " + self.path})
        else:
            self.reply(200, value)

    def page(self, *parts):
        items = self.load(*parts)
        self.found(None if items is None else {"content": items, "totalElements": len(items)})

    def do_GET(self):
        if not self.authorized():
            return
        routes = [
            ("/v1/models/%s/document-statistics" % ID, lambda m: self.page("models", m, "document-statistics.json")),
            ("/v1/testings/%s/document-statistics" % ID, lambda m: self.page("testings", m, "document-statistics.json")),
            ("/v1/models/%s/statistics/tests/%s" % (ID, ID),
             lambda m, t: self.found(self.load("models", m, "statistics", "tests", t + ".json"))),
            ("/v1/models/%s/statistics/%s" % (ID, ID),
             lambda m, t: self.found(self.load("models", m, "statistics", t + ".json"))),
            ("/v1/models/%s" % ID, lambda m: self.found(self.load("models", m + ".json"))),
            ("/v1/trainings/%s" % ID, lambda t: self.found(self.load("trainings", t + ".json"))),
            ("/v1/retrainings/%s" % ID, lambda r: self.found(self.load("retrainings", r + ".json"))),
            ("/v1/testings/%s" % ID, lambda t: self.found(self.load("testings", t + ".json"))),
        ]
        for pattern, action in routes:
            match = re.fullmatch(pattern, self.path)
            if match:
                return action(*match.groups())
        self.found(None)

    def do_POST(self):
        if not self.authorized():
            return
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        if self.path == "/v1/trainings":
            training_id = body.get("id") or str(uuid.uuid4())
            self.store(dict(body, id=training_id, status="COMPLETED"), "trainings", training_id + ".json")
            self.store({"id": training_id, "artifactId": body.get("artifactId"), "status": "TRAINED"},
                       "models", training_id + ".json")
            self.reply(200, {"trainingId": training_id})
        elif self.path == "/v1/retrainings":
            model = self.load("models", "%s.json" % body.get("oldModelId"))
            if model is None:
                return self.found(None)
            retraining_id = str(uuid.uuid4())
            self.store(dict(model, id=body.get("newModelId")), "models", "%s.json" % body.get("newModelId"))
            self.store({"id": retraining_id, "oldModelId": body.get("oldModelId"), "newModelId": body.get("newModelId"),
                        "status": "COMPLETED"}, "retrainings", retraining_id + ".json")
            self.reply(200, {"retrainingId": retraining_id})
        elif self.path == "/v1/testings":
            if self.load("models", "%s.json" % body.get("modelId")) is None:
                return self.found(None)
            testing_id = str(uuid.uuid4())
            self.store({"id": testing_id, "modelId": body.get("modelId"), "testSetId": body.get("testSetId"),
                        "status": "COMPLETED"}, "testings", testing_id + ".json")
            self.reply(200, {"testingId": testing_id})
        else:
            self.found(None)

    def log_message(self, format, *args):
        sys.stderr.write("%s\n" % (format % args))


def main():
    parser = argparse.ArgumentParser(description="AutoML platform stand-in")
    parser.add_argument("--port", type=int, default=8090)
    parser.add_argument("--data", default=".")
    parser.add_argument("--auth", help="user:pass required as Basic auth")
    args = parser.parse_args()
    Handler.data, Handler.auth = args.data, args.auth
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("port %d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
