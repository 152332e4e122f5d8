"""Test model module for the bridge: counts words per label, predicts the label whose words match most."""
import glob
import json
import os


def _rows(ctx):
    for path in sorted(glob.glob(os.path.join(ctx["training_set_path"], "*.tsv"))):
        with open(path, encoding="utf-8") as f:
            for line in f:
                if line.strip():
                    yield line.rstrip("\n").split("\t", 1)


def fit(ctx):
    counts = {}
    for label, text in _rows(ctx):
        for word in text.split():
            counts.setdefault(label, {})[word] = counts.setdefault(label, {}).get(word, 0) + 1
    minimum = ctx.get("minCount", 1)
    model = {label: {w: c for w, c in words.items() if c >= minimum} for label, words in counts.items()}
    with open(os.path.join(ctx["output_path"], "model.json"), "w", encoding="utf-8") as f:
        json.dump(model, f)


def generate(ctx):
    with open(os.path.join(ctx["output_path"], "labels.txt"), "w", encoding="utf-8") as f:
        f.write("\n".join(sorted({label for label, _ in _rows(ctx)})))


def init_predict(ctx):
    with open(os.path.join(ctx["model_path"], "model.json"), encoding="utf-8") as f:
        return json.load(f)


def predict(model, document, ctx):
    words = document["text"].split()
    scores = {label: sum(counts.get(w, 0) for w in words) for label, counts in model.items()}
    return {"label": max(scores, key=scores.get), "scores": scores}


def process(state, document, ctx):
    if not document.get("content"):
        return None
    return {"id": document["id"], "length": len(document["content"])}
