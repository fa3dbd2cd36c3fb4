"""The "我的" tab: collections, notes and system messages.

Tables read here (written by the screens that collect, take notes or change orders):
  'favorites'     rows {uid, mark: 'law'|'case'|'article', id, title}   (id: the law comid / case id / article id)
  'law_notes'     rows {uid, id (the law's comid), title (law title), itemid (section id), path (section label),
                        content, time}
  'case_notes'    rows {uid, id (the case id), title (case title), itemid, path, content, time}
  'notifications' rows {id, userid, orderid ('' for a plain system notice), msg, time}
Newest rows are listed first.
"""
from server import action, ajax, select, page_of


def _newest_first(rows):
    return list(reversed(rows))


@ajax('favorite_getlist')
def favorite_getlist(p):
    rows = _newest_first(select('favorites', uid=p.get('uid', ''), mark=p.get('mark', '')))
    return {'rescode': '0', 'content': [{'id': str(r.get('id')), 'title': r.get('title', '')}
                                        for r in page_of(rows, p, 10)]}


def _notes(table_name, p):
    groups = []
    by_doc = {}
    for r in _newest_first(select(table_name, uid=p.get('uid', ''))):
        doc = str(r.get('id'))
        if doc not in by_doc:
            by_doc[doc] = {'title': r.get('title', ''), 'docid': doc, 'notes': []}
            groups.append(by_doc[doc])
        by_doc[doc]['notes'].append({'itemid': str(r.get('itemid', '')), 'path': r.get('path', ''),
                                     'content': r.get('content', ''), 'time': r.get('time', '')})
    return {'rescode': '0', 'content': {'code': 1, 'notes': [{'result': g} for g in page_of(groups, p, 5)]}}


@ajax('my_law_notes')
def my_law_notes(p):
    return _notes('law_notes', p)


@ajax('my_case_notes')
def my_case_notes(p):
    return _notes('case_notes', p)


@action('get_notifylist')
def get_notifylist(p):
    rows = _newest_first(select('notifications', userid=p.get('userid', '')))
    return {'code': 0, 'content': [{'orderid': r.get('orderid', ''), 'time': r.get('time', ''), 'msg': r.get('msg', '')}
                                   for r in page_of(rows, p, 10)]}

